/*
 * Retrofit asks this factory once per service method; for an ApiCall return type it reports the
 * type argument as the body type the Gson converter parses into, and wraps each Retrofit call in
 * an ApiCall.
 */
package com.alleno.txutils.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets service methods return ApiCall&lt;T&gt;: the body type is T, and the Retrofit call is
 * wrapped as it is.
 */
public class ApiCallAdapterFactory extends CallAdapter.Factory {

    public static ApiCallAdapterFactory create() {
        return new ApiCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null lets Retrofit try its other adapter factories for any return type that is not
        // ApiCall.
        if (getRawType(returnType) != ApiCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("ApiCall return type must be parameterized as ApiCall<Foo>");
        }
        // For ApiCall<HttpResultNew<SessionResult>> this is HttpResultNew<SessionResult>; a
        // wildcard such as ? extends Foo gives Foo.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, ApiCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ApiCall<?> adapt(Call<Object> call) {
                return new ApiCall<>(call);
            }
        };
    }
}
