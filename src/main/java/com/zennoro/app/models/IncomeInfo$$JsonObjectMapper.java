/*
 * Maps IncomeInfo to and from JSON with Jackson's streaming API. parse loops over the keys of one
 * object and lets parseField fill each field. The duiba value goes to the TaskDuibaInfo mapper and
 * each list element to the IncomeItemInfo mapper; both mappers are fetched once when the class
 * loads. serialize writes duiba, list, ncoins, p and persons in that order.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class IncomeInfo$$JsonObjectMapper extends JsonMapper<IncomeInfo> {
	private static final JsonMapper<IncomeItemInfo> COM_ZENNORO_APP_MODELS_INCOMEITEMINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(IncomeItemInfo.class);
	private static final JsonMapper<TaskDuibaInfo> COM_ZENNORO_APP_MODELS_TASKDUIBAINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(TaskDuibaInfo.class);

	public IncomeInfo parse(JsonParser jsonParser) throws IOException {
		IncomeInfo instance = new IncomeInfo();
		// Advancing only when no token is current lets this run both on a fresh parser and on one
		// the caller has already moved onto the object.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(IncomeInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("duiba".equals(fieldName)) {
			// Whatever the TaskDuibaInfo mapper returns is stored as it is, null included.
			instance.duiba = COM_ZENNORO_APP_MODELS_TASKDUIBAINFO__JSONOBJECTMAPPER.parse(jsonParser);
		} else if ("list".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				List<IncomeItemInfo> collection1 = new ArrayList<IncomeItemInfo>();
				// An element that is not an object is parsed to null and kept in the list, so [1,
				// {}] gives [null, an empty item].
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					IncomeItemInfo value1 = COM_ZENNORO_APP_MODELS_INCOMEITEMINFO__JSONOBJECTMAPPER.parse(jsonParser);
					collection1.add(value1);
				}
				instance.list = collection1;
			} else {
				instance.list = null;
			}
		} else if ("ncoins".equals(fieldName)) {
			instance.ncoins = jsonParser.getValueAsString(null);
		} else if ("p".equals(fieldName)) {
			// p and persons come out as ints: the string "7" gives 7, while null, a non-numeric
			// string or an object gives 0, the same as when the key is absent.
			instance.p = jsonParser.getValueAsInt();
		} else if ("persons".equals(fieldName)) {
			instance.persons = jsonParser.getValueAsInt();
		}
	}

	public void serialize(IncomeInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.duiba != null) {
			jsonGenerator.writeFieldName("duiba");
			COM_ZENNORO_APP_MODELS_TASKDUIBAINFO__JSONOBJECTMAPPER.serialize(object.duiba, jsonGenerator, true);
		}

		List<IncomeItemInfo> lslocallist = object.list;
		if (lslocallist != null) {
			jsonGenerator.writeFieldName("list");
			jsonGenerator.writeStartArray();

			for (IncomeItemInfo element1 : lslocallist) {
				if (element1 != null) {
					COM_ZENNORO_APP_MODELS_INCOMEITEMINFO__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
				}
			}

			jsonGenerator.writeEndArray();
		}
		if (object.ncoins != null) {
			jsonGenerator.writeStringField("ncoins", object.ncoins);
		}
		// Both ints are always written, so a value that was never set goes out as 0.
		jsonGenerator.writeNumberField("p", object.p);
		jsonGenerator.writeNumberField("persons", object.persons);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
