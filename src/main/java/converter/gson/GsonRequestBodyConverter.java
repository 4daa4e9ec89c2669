package converter.gson;

import c7.e_2;
import c7.t_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import p8.f_2;

final class GsonRequestBodyConverter<T> implements f_2<T, RequestBody> {
    private static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
    private static final Charset utf8 = Charset.forName("UTF-8");

    private final e_2 gson;
    private final t_2<T> adapter;

    GsonRequestBodyConverter(e_2 gson, t_2<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody a(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The charset must stay UTF-8 to match the one named in mediaType.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(),utf8);
        h7.c_2 jsonWriter = gson.p(writer);
        adapter.d(jsonWriter, value);
        // Closing must come before the buffer is read, because OutputStreamWriter keeps encoded
        // characters until it is flushed.
        jsonWriter.close();
        return RequestBody.create(mediaType, buffer.b0());
    }
}
