/*
 * Reads a JSON response body into a value with the TypeAdapter and rejects bodies with anything
 * left after the first JSON value. The finally block closes the body whether reading succeeds or
 * throws.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(body.charStream());
        try {
            T result = adapter.read(jsonReader);
            // After one value, peek must see the end of the document; a body such as {"a":1} 2
            // leaves a token behind, so conversion fails instead of quietly returning the first
            // value.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT)
                throw new JsonIOException("JSON document was not fully consumed.");
            return result;
        } finally {
            body.close();
        }
    }
}
