package converter.gson;

import c7.e_2;
import c7.t_2;

import com.google.gson.JsonIOException;

import java.io.IOException;

import okhttp3.ResponseBody;

import p8.f_2;

final class GsonResponseBodyConverter<T> implements f_2<ResponseBody, T> {
    private final e_2 gson;
    private final t_2<T> adapter;

    GsonResponseBodyConverter(e_2 gson, t_2<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(ResponseBody body) throws IOException {
        h7.a_2 jsonReader = gson.o(body.charStream());
        try {
            T result = adapter.b(jsonReader);
            // Content left after the first value fails here instead of being silently ignored.
            if (jsonReader.P0() != h7.b_2.END_DOCUMENT)
                throw new JsonIOException("JSON document was not fully consumed.");
            return result;
        } finally {
            body.close();
        }
    }
}
