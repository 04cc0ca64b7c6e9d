// Stand-in for Bonree APM's com.bonree.sdk.agent.engine.external.Retrofit2Instrumentation (APM SDK,
// not served by Maven Central). Passes straight through to Retrofit's Call.execute().
package com.bonree.sdk.agent.engine.external;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class Retrofit2Instrumentation {

    public static <T> Response<T> execute(Call<T> call) throws IOException {
        return call.execute();
    }
}
