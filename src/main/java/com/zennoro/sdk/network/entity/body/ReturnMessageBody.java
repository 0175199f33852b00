/*
 * Encodes and decodes a server reply body: a 16-bit return code followed by optional UTF-8
 * description text. fromByteArray checks the body length against the header, reads the code from
 * the first two bytes and takes the description from the bytes between the code and the header's
 * padding. toByteArray writes the code and description back without any padding.
 */
package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.network.entity.MessageBody;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 服务器回复消息消息体
 */
public class ReturnMessageBody extends MessageBody {

    /**
     * 返回码
     */
    private int content;
    /**
     * 附加信息，错误信息的描述或者其他说明
     */
    private String description = "";


    public ReturnMessageBody() {
        type = 2;
    }

    /**
     * 将一个byte[]反解成MessageBody对象
     *
     * @param src        字节数组
     * @param msgHeader  消息头
     * @throws CodecException 数组长度不正确
     */
    @Override
    public void fromByteArray(byte[] src, MessageHeader msgHeader) throws CodecException {
        if(!validateBodyLenth(src, msgHeader))
            throw new CodecException("消息体长度不正确");
        // Big-endian unsigned 16-bit read, so the code is always in 0..65535; for example, bytes
        // 0x01 and 0x2C give 300.
        setContent(((src[0] & 0xFF) << 8 | src[1] & 0xFF));

        // Trailing padding bytes are excluded. With a 10-byte body and padding 3, the description
        // is the 5 bytes at offsets 2 to 6. When only the code and padding are present,
        // description keeps its current value, which is empty on a new instance.
        if(src.length > msgHeader.getPadding() + 2)
        {
            byte[] desbytes = new byte[src.length - 2 - msgHeader.getPadding()];
            System.arraycopy(src, 2, desbytes, 0, src.length - 2 - msgHeader.getPadding());
            setDescription(new String(desbytes, Charset.forName("UTF-8")));
        }
    }

    public int getContent() {
        return content;
    }

    @Override
    protected int getDataCount() {
        return 1;
    }

    public String getDescription() {
        return description;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public byte[] toByteArray() throws CodecException {
        byte[] dst = new byte[2];
        // Only the low 16 bits of content are written, high byte first, to match the decoder;
        // 70000 would go out as 4464.
        dst[0] = (byte) (content >> 8);
        dst[1] = (byte) (content);
        try
        {
            return ByteUtil.byteMerge(dst, description.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new CodecException("返回的消息中Description编码格式不被支持");
        }
    }

    /**
     * 校验消息体长度
     *
     * @param src        字节数组
     * @param msgHeader  消息头
     * @return true，正确<br>
     *         false，不正确
     */
    protected boolean validateBodyLenth(byte[] src, MessageHeader msgHeader) {
        // The expected body size is the header's total length minus its header length. The array
        // must match it exactly and hold at least the two code bytes.
        long len = msgHeader.getTotalLength() - msgHeader.getHeaderLength();
        return src.length >= 2 && src.length == len;
    }

}
