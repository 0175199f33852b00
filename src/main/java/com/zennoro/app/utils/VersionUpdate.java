/*
 * Checks the server for a newer app release and leads the user through downloading and installing
 * it. start() needs mounted external storage, then posts a version request; the reply is compared
 * with the installed versionName, and a dialog offers the update, made non-cancelable when the
 * server marks it forced. Choosing to update starts a file download whose progress drives the
 * dialog; at 100 the dialog closes and the package is opened for install only if its package name
 * and signatures match the running app. Dialog, request and forced flag are instance fields shared
 * by these steps, so each check reuses and overwrites them.
 */
package com.zennoro.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.Version;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.DownloadFileCallBack;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.network.request.RequestCall;
import com.zennoro.app.views.widgets.PopDialog;

import java.io.File;
import java.util.Arrays;

/**
 * 版本更新
 */
public class VersionUpdate {

	private Context mContext;
	private PopDialog mDownloadDialog;
	private RequestCall mDownloadRequestCall;
	/**
	 * Read only in the no-update branch of the version reply, so showVersionToast must be called
	 * before that reply arrives.
	 */
	private boolean mShowToast = false;    //默认不进行提示
	/**
	 * Set from the server reply in checkVersion and read by cancel and the download failure
	 * handler to send the user back to the main screen.
	 */
	private boolean mMustUpdate = false;   //默认非强制更新

	public VersionUpdate(Context context) {
		this.mContext = context;
	}

	/**
	 * SD卡可用时检查新版本
	 */
	public void start() {
		//检查SD卡信息
		if (checkSDCard()) {
			//发起检查新版本请求
			checkVersion();
		}
	}

	/**
	 * Wired as the dialog's cancel action only after the user picks update: it aborts the
	 * download, closes the dialog, and on a forced update leaves for the main screen.
	 */
	private void cancel() {
		if (this.mDownloadRequestCall != null) {
			this.mDownloadRequestCall.cancel();
		}
		if (this.mDownloadDialog != null) {
			this.mDownloadDialog.dismiss();
		}
		if (this.mMustUpdate) {
			//退出应用
			SystemUtils.exitApp(this.mContext);
		}
	}

	/**
	 * 提示当前版本为最新
	 */
	public void showVersionToast() {
		this.mShowToast = true;
	}

	/**
	 * Any storage state other than MEDIA_MOUNTED, such as read-only, shows a notice whose button
	 * does nothing extra and returns false, so start() skips the version check.
	 */
	private boolean checkSDCard() {
		boolean result = true;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			PopDialog popDialog = new PopDialog(this.mContext, 1, R.string.download_updateversion,
					R.string.download_nosdcard);
			popDialog.setAutodismiss().setButton(
					R.string.confirm_confirm, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			result = false;
		}
		return result;
	}

	/**
	 * Before download, cancel only closes the dialog for a normal update; on a forced update it
	 * does nothing and the dialog also ignores back-press.
	 */
	private void showReleaseDialog(String version, String description, final String url, final boolean mustUpdate) {
		this.mDownloadDialog = new PopDialog(this.mContext, 0,
				this.mContext.getString(R.string.download_find_newversion) + version, description);
		this.mDownloadDialog.setButton(R.string.download_updatenow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swapping the cancel action here means that once downloading, cancelling aborts
				// the request and, if forced, exits to the main screen.
				VersionUpdate.this.mDownloadDialog.setCancelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VersionUpdate.this.cancel();
					}
				});
				//开始下载更新文件
				VersionUpdate.this.startDownload(url);
			}
		}).setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mustUpdate) {
					VersionUpdate.this.mDownloadDialog.dismiss();
				}

			}
		}).setProgressShow();
		if (mustUpdate) {
			//设置对话框为不可取消
			this.mDownloadDialog.setCancelable(false);
		}
		this.mDownloadDialog.show();
	}

	/**
	 * 下载安装包
	 */
	private void startDownload(String url) {
		// The progress views are set up before any progress arrives.
		this.mDownloadDialog.startDownload();
		this.mDownloadRequestCall = Http.get()
				.setUrl(url)
				.build();
		// The file lands at a fixed path under external storage; installAPK rebuilds the same
		// path, so both strings must change together.
		this.mDownloadRequestCall.asynExecute(new DownloadFileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZennoroApp/download/", "Zennoro.apk") {
			@Override
			public void onProgress(float progress, long total) {
				// The cast truncates, for example 99.7 shows as 99; installation is triggered here
				// when progress reaches 100, while onSuccess only locks the dialog.
				VersionUpdate.this.mDownloadDialog.setProgress((int) progress);
				if (progress >= 100) {
					VersionUpdate.this.mDownloadDialog.dismiss();
					VersionUpdate.this.installAPK();
				}
			}

			@Override
			public void onFailure(ResultCode code, Exception e) {
				Log.e("TESTSS", "onFailure:" + e);
				VersionUpdate.this.mDownloadDialog.dismiss();
				Toast.makeText(VersionUpdate.this.mContext, VersionUpdate.this.mContext.getString(R.string.download_updateversion_failed), Toast.LENGTH_SHORT).show();
				// Same field as mMustUpdate on the outer instance, so a failed forced update also
				// leaves for the main screen.
				if (mMustUpdate) {
					//强制升级时退出应用
					SystemUtils.exitApp(VersionUpdate.this.mContext);
				}
			}

			@Override
			public void onSuccess(File res) {
				VersionUpdate.this.mDownloadDialog.setCancelable(false);
			}
		});
	}

	/**
	 * 安装APK
	 */
	private void installAPK() {
		File apkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZennoroApp/download/Zennoro.apk");
		// If the file is missing or fails the signature check, nothing happens and the user gets
		// no message.
		if (apkfile.exists() && isTrustedApk(apkfile)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())), "application/vnd.android.package-archive");
			this.mContext.startActivity(i);
		}
	}

	/**
	 * Trusted only when the archive's package name equals this app's and its signature array
	 * equals the installed one element by element; any null or exception gives false.
	 */
	private boolean isTrustedApk(File apkfile) {
		try {
			PackageManager pm = this.mContext.getPackageManager();
			PackageInfo apkInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo selfInfo = pm.getPackageInfo(this.mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return apkInfo != null && apkInfo.signatures != null && selfInfo.signatures != null
					&& this.mContext.getPackageName().equals(apkInfo.packageName)
					&& Arrays.equals(apkInfo.signatures, selfInfo.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Compares dot-separated parts numerically, padding the shorter side with "0": "1.2" vs "1.10"
	 * gives negative, "1.0" vs "1" gives 0. A non-numeric part falls back to string order, so "2a"
	 * vs "2b" is negative.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Integer.compare(Integer.parseInt(sa), Integer.parseInt(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 检查版本
	 */
	private void checkVersion() {
		// A failed request is ignored, so the user sees nothing even when showVersionToast was
		// set.
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/android_version.php"))
				.build()
				.asynExecute(new ObjectCallback<Version>(Version.class) {
					@Override
					public void onFailure(ResultCode code, Exception e) {
					}

					@Override
					public void onSuccess(Version res) {
						if (res != null) {
							Log.e("checkVersion", "onSuccess:" + res.url + " version:" + res.version);
							String description = res.description.replace("$", "\n");
							//判断是否需要更新版本
							if (needUpdateVersion(res.version)) {
								//是否需要强制更新
								if (res.must_update != null) {
									// "yes" in any letter case forces the update; every other
									// value gives a normal one.
									if (res.must_update.equalsIgnoreCase("yes")) {
										//强制更新
										VersionUpdate.this.mMustUpdate = true;
										//显示更新提示
										VersionUpdate.this.showReleaseDialog(res.version, description, res.url, VersionUpdate.this.mMustUpdate);
									} else {
										//普通更新
										VersionUpdate.this.mMustUpdate = false;
										//显示更新提示
										VersionUpdate.this.showReleaseDialog(res.version, description, res.url, VersionUpdate.this.mMustUpdate);
									}
								}
							} else {
								if (mShowToast) {
									//没有需要更新的版本
									Toast.makeText(VersionUpdate.this.mContext, VersionUpdate.this.mContext.getString(R.string.download_updateversion_latest), Toast.LENGTH_SHORT).show();
								}
							}

						}
					}
				});

	}

	/**
	 * 判断当前应用的Version
	 *
	 * @param serVersion 服务器版本
	 * @return 当前版本比服务器版本小时返回true
	 */
	private boolean needUpdateVersion(String serVersion) {
		boolean result = false;
		try {
			PackageInfo info = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0);
			String version = info.versionName;  // 版本名
			int versionCode = info.versionCode; // 版本号
			// A null name makes compareVersion throw, which the catch turns into false, before the
			// null check below is reached.
			int res = compareVersion(version, serVersion);
			//当前版本比服务器版本小的时候返回true
			if (version != null && serVersion != null) {
				// Only a local version strictly older than the server's asks for an update; equal
				// or newer returns false.
				if (res < 0) {
					result = true;
				}
			}

		} catch (Exception e) {
		}
		return result;
	}
}
