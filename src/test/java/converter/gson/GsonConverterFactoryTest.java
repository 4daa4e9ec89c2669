/*
 * Tests GsonConverterFactory inside Retrofit. An OkHttp interceptor answers every call with a
 * fixed JSON body and records the request in sent, so each test can inspect both what was
 * serialized out and what was parsed back. The second test checks that a response with content
 * after its first JSON value fails, whether the reader is strict or lenient.
 */
package converter.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class GsonConverterFactoryTest {
    /**
     * Gson writes the fields in declaration order, name and then count, which the exact JSON
     * string below relies on.
     */
    static class Item {
        String name;
        int count;

        Item(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

    interface Api {
        @POST("items")
        Call<Item> send(@Body Item item);
    }

    /**
     * The last request the interceptor saw; set during execute.
     */
    private Request sent;

    // Answers every call locally with the given JSON; nothing reaches the network.
    private Api api(String responseJson) {
        return api(responseJson, GsonConverterFactory.create());
    }

    private Api api(String responseJson, GsonConverterFactory factory) {
        // The interceptor never calls proceed; it returns a 200 response with a JSON body straight
        // away.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), responseJson)).build();
        }).build();
        // The base URL only has to parse and end in a slash; it is never contacted.
        return new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(factory).build().create(Api.class);
    }

    @Test
    public void objectGoesOutAsJsonAndJsonComesBackAsObject() throws IOException {
        Item back = api("{\"name\":\"back\",\"count\":2}").send(new Item("out", 1)).execute().body();

        Buffer buffer = new Buffer();
        // Writing the request body into a buffer recovers the exact JSON the converter produced.
        sent.body().writeTo(buffer);
        assertEquals("{\"name\":\"out\",\"count\":1}", buffer.readUtf8());
        // The converter labels the request as JSON with a UTF-8 charset.
        assertEquals("application/json; charset=UTF-8", sent.body().contentType().toString());
        assertEquals("back", back.name);
        assertEquals(2, back.count);
    }

    @Test
    public void contentAfterTheFirstValueFails() {
        String twoValues = "{\"name\":\"back\",\"count\":2} {}";
        // A strict reader already rejects the second value; a lenient one reads it and the
        // converter's own check rejects it.
        assertThrows(MalformedJsonException.class, () -> api(twoValues).send(new Item("out", 1)).execute());
        // A lenient Gson lets the reader get past the first value, so the failure must come from
        // the converter's own end-of-document check.
        GsonConverterFactory lenient = GsonConverterFactory.create(new GsonBuilder().setLenient().create());
        Call<Item> call = api(twoValues, lenient).send(new Item("out", 1));

        JsonIOException e = assertThrows(JsonIOException.class, call::execute);
        // The message text is compared exactly.
        assertEquals("JSON document was not fully consumed.", e.getMessage());
    }
}
