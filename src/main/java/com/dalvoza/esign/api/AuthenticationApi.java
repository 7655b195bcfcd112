package com.dalvoza.esign.api;

import com.dalvoza.esign.model.LoginInformation;
import com.dalvoza.esign.model.OauthAccess;
import com.dalvoza.esign.model.SocialAccountInformation;
import com.dalvoza.esign.model.UserPasswordInformation;
import com.dalvoza.esign.model.UserSocialIdResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API interface for AuthenticationApi
 */

public interface AuthenticationApi {
  /**
   * Returns login information for a specified user.  LoginInformation is an unsecured method that returns information required to login to one or more DocuSign accounts, The Email field is required. When called without other parameters passed, this method returns the accounts belonging to user whose email and password sent in the API call exist. This method has two optional query parameters. They are: * login_settings * include_account_id_guid 
   * 
   * @param apiPassword Used with PUT /v2/login_information * to create/update API password information for users. If there are login policy settings associated with the API password information then the settings used with PUT /v2/login_information are stored. (optional)
   * @param embedAccountIdGuid Controls whether the Account ID GUID property is embedded in other API GUIDs for downstream compatibility with (deprecated) API GUIDs. (optional)
   * @param includeAccountIdGuid When **true**, the account ID GUID is returned for each account. (optional)
   * @param loginSettings * Retrieves the default login settings for the user specified when API password information is provided. * Retrieves the default login settings for the use specified (optional)
   */
  @GET("v2.1/login_information")
  Call<LoginInformation>
  loginInformationGetLoginInformation(
    @Query("api_password") Boolean apiPassword, @Query("embed_account_id_guid") Boolean embedAccountIdGuid, @Query("include_account_id_guid") Boolean includeAccountIdGuid, @Query("login_settings") String loginSettings    
  );

  /**
   * Adds API password information or updates the login information for a user. You must also include the new user&#39;s name and password. 
   * 
   * @param loginPart The item that is acted upon by the &#x60;ACTION&#x60; sub-resource.  Currently the only item requested is &#x60;API&#x60;. (required)
   * @param body  (optional)
   */
  @PUT("v2.1/login_information/{loginPart}")
  Call<Void>
  loginInformationPutLoginInformation(
    @Path("loginPart") String loginPart, @Body UserPasswordInformation body    
  );

  /**
   * Used to revoke access tokens that DocuSign has granted to an integrator key.   Note: Revoking an access token also revokes any associated refresh token. You cannot use a refresh token to obtain a new access token for the integrator key once either the access token or its refresh token has been revoked. 
   * 
   */
  @POST("v2.1/oauth2/revoke")
  Call<Void>
  oAuth2PostRevoke(
    
  );

  /**
   * To start the authorization process, you need to request an OAuth 2.0 Authorization Code.  You get the Authorization Code using the [web base_url]\oauth\auth endpoint. After obtaining the Authorization Code, the application can exchange that code for an Access Token using the [api base_url]/oauth2/token endpoint. The response to the POST will return (in the body) an OauthToken object containing the access_token, refresh_token, expires_in, as well as the other required fields. The access_token value in the POST response is the requested API Access Token.   The API access Token is valid for one hour. It can be renewed using the refresh token.    The refresh token will be valid for 30 days. After 30 days until 90 days it will be valid for one use. If not used during that time (90 days) the user will need to complete the above process again to get a new authorization code, and then using that code to get a new access and refresh token pair.   The application can call the DELETE method passing in the OAuth access_token to revoke the access and refresh tokens pair.   Use this method to get and refresh tokens and tokens. 
   * 
   */
  @POST("v2.1/oauth2/token")
  Call<OauthAccess>
  oAuth2PostToken(
    
  );

  /**
   * Deletes the specified user&#39;s social account information. 
   * 
   * @param accountId  (required)
   * @param userId The user Id for which the request is made. This can be the current user or a delegate user. (required)
   * @param body  (optional)
   */
  @HTTP(method = "DELETE", path = "v2.1/accounts/{accountId}/users/{userId}/social", hasBody = true)
  Call<Void>
  userSocialLoginDeleteUserSocialLogin(
    @Path("accountId") String accountId, @Path("userId") String userId, @Body SocialAccountInformation body    
  );

  /**
   * Adds a social media account association to an existing DocuSign user, allowing the user to log in using the social media account. Also allows adding a social media account for DocuSign users that do not have an existing social media association. You can only retrieve the user&#39;s current login status and the string &#x60;***&#x60; for the social media account ID. 
   * 
   * @param accountId  (required)
   * @param userId The user Id for which the request is made. This can be the current user or a delegate user. (required)
   */
  @GET("v2.1/accounts/{accountId}/users/{userId}/social")
  Call<UserSocialIdResult>
  userSocialLoginGetUserSocialLogin(
    @Path("accountId") String accountId, @Path("userId") String userId    
  );

  /**
   * Update an existing DocuSign user&#39;s social media account associations. 
   * 
   * @param accountId  (required)
   * @param userId The user Id for which the request is made. This can be the current user or a delegate user. (required)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/users/{userId}/social")
  Call<Void>
  userSocialLoginPutUserSocialLogin(
    @Path("accountId") String accountId, @Path("userId") String userId, @Body SocialAccountInformation body    
  );

}
