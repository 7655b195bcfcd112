package com.dalvoza.esign.client;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the eSignature REST API (com.dalvoza.esign.api) on one OkHttp client.
 * Callers set the base URL on {@link #getAdapterBuilder()} and put their headers in through
 * {@link #addAuthorization(String, Interceptor)}.
 */
public class ApiClient {

  private final Map<String, Interceptor> apiAuthorizations = new LinkedHashMap<>();
  private OkHttpClient.Builder okBuilder;
  private final Retrofit.Builder adapterBuilder;

  public ApiClient() {
    okBuilder = new OkHttpClient.Builder();
    adapterBuilder = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create());
  }

  public <S> S createService(Class<S> serviceClass) {
    return adapterBuilder.client(okBuilder.build()).build().create(serviceClass);
  }

  /**
   * Adds an authorization interceptor; one added earlier under the same name is replaced.
   */
  public ApiClient addAuthorization(String authName, Interceptor authorization) {
    Interceptor previous = apiAuthorizations.put(authName, authorization);
    if (previous != null) {
      okBuilder.interceptors().remove(previous);
    }
    okBuilder.addInterceptor(authorization);
    return this;
  }

  /**
   * Takes the client's settings (timeouts, interceptors, TLS) and keeps the authorizations added so far.
   */
  public void configureFromOkclient(OkHttpClient okClient) {
    okBuilder = okClient.newBuilder();
    for (Interceptor authorization : apiAuthorizations.values()) {
      okBuilder.addInterceptor(authorization);
    }
  }

  public Retrofit.Builder getAdapterBuilder() {
    return adapterBuilder;
  }
}
