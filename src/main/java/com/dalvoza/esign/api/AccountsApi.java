package com.dalvoza.esign.api;

import com.dalvoza.esign.model.AccountInformation;
import com.dalvoza.esign.model.AccountPasswordRules;
import com.dalvoza.esign.model.AccountSettingsInformation;
import com.dalvoza.esign.model.AccountSharedAccess;
import com.dalvoza.esign.model.AccountSignatureProviders;
import com.dalvoza.esign.model.BillingChargeResponse;
import com.dalvoza.esign.model.Brand;
import com.dalvoza.esign.model.BrandResources;
import com.dalvoza.esign.model.BrandResourcesList;
import com.dalvoza.esign.model.BrandsRequest;
import com.dalvoza.esign.model.BrandsResponse;
import com.dalvoza.esign.model.CaptiveRecipientInformation;
import com.dalvoza.esign.model.ConsumerDisclosure;
import com.dalvoza.esign.model.CustomField;
import com.dalvoza.esign.model.CustomFields;
import com.dalvoza.esign.model.ENoteConfiguration;
import com.dalvoza.esign.model.FileTypeList;
import com.dalvoza.esign.model.NewAccountDefinition;
import com.dalvoza.esign.model.NewAccountSummary;
import com.dalvoza.esign.model.PaymentGatewayAccountsInfo;
import com.dalvoza.esign.model.PermissionProfile;
import com.dalvoza.esign.model.PermissionProfileInformation;
import com.dalvoza.esign.model.ProvisioningInformation;
import com.dalvoza.esign.model.RecipientNamesResponse;
import com.dalvoza.esign.model.SupportedLanguages;
import com.dalvoza.esign.model.TabAccountSettings;
import com.dalvoza.esign.model.UserPasswordRules;
import com.dalvoza.esign.model.Watermark;

import java.util.Map;
import java.util.UUID;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API interface for AccountsApi
 */

public interface AccountsApi {
  /**
   * Deletes the account custom field settings for the safe.
   * 
   * @param accountId  (required)
   * @param customFieldId The ID of the custom field being accessed. (required)
   * @param applyToTemplates  (optional)
   */
  @DELETE("v2.1/accounts/{accountId}/custom_fields/{customFieldId}")
  Call<Void>
  accountCustomFieldsDeleteAccountCustomFields(
    @Path("accountId") String accountId, @Path("customFieldId") String customFieldId, @Query("apply_to_templates") Boolean applyToTemplates    
  );

  /**
   * Retrieves the custom field information for the account.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/custom_fields")
  Call<CustomFields>
  accountCustomFieldsGetAccountCustomFields(
    @Path("accountId") String accountId
  );

  /**
   * Adds one or more custom fields to the account. These custom fields can be used by all envelopes sent using the account. In the user interface, an account custom field is a custom document field.  You can add account custom fields to an existing envelope using the Add a Document to an Existing Envelope method. 
   * 
   * @param accountId  (required)
   * @param applyToTemplates  (optional)
   * @param body  (optional)
   */
  @POST("v2.1/accounts/{accountId}/custom_fields")
  Call<CustomFields>
  accountCustomFieldsPostAccountCustomFields(
    @Path("accountId") String accountId, @Query("apply_to_templates") Boolean applyToTemplates, @Body CustomField body    
  );

  /**
   * Updates an existing custom field in an account.
   * 
   * @param accountId  (required)
   * @param customFieldId The ID of the custom field being accessed. (required)
   * @param applyToTemplates  (optional)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/custom_fields/{customFieldId}")
  Call<CustomFields>
  accountCustomFieldsPutAccountCustomFields(
    @Path("accountId") String accountId, @Path("customFieldId") String customFieldId, @Query("apply_to_templates") Boolean applyToTemplates, @Body CustomField body    
  );

  /**
   * Gets the password rules for an account.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/settings/password_rules")
  Call<AccountPasswordRules>
  accountPasswordRulesGetAccountPasswordRules(
    @Path("accountId") String accountId
  );

  /**
   * Sets the password rules for an account.  To use this method, the password rules must be enabled for your account. To enable the password rules, contact DocuSign Support or use the Accounts: Create method and set the  **passwordRulesMetadata.passwordRules** property to true. 
   * 
   * @param accountId  (required)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/settings/password_rules")
  Call<AccountPasswordRules>
  accountPasswordRulesPutAccountPasswordRules(
    @Path("accountId") String accountId, @Body AccountPasswordRules body    
  );

  /**
   * Returns all signature providers available for the account.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/signatureProviders")
  Call<AccountSignatureProviders>
  accountSignatureProvidersGetSignatureProviders(
    @Path("accountId") String accountId
  );

  /**
   * Closes an account. A closed account remains closed and cannot be reopened. 
   * 
   * @param accountId  (required)
   */
  @DELETE("v2.1/accounts/{accountId}")
  Call<Void>
  accountsDeleteAccount(
    @Path("accountId") String accountId
  );

  /**
   * Retrieves the account information for the specified accountId.
   * 
   * @param accountId  (required)
   * @param includeAccountSettings  (optional)
   */
  @GET("v2.1/accounts/{accountId}")
  Call<AccountInformation>
  accountsGetAccount(
    @Path("accountId") String accountId, @Query("include_account_settings") Boolean includeAccountSettings    
  );

  /**
   * Retrieves account settings that are defined for a specific account type.
   * 
   */
  @GET("v2.1/accounts/provisioning")
  Call<ProvisioningInformation>
  accountsGetProvisioning(
    
  );

  /**
   * Creates a new account for a user. 
   * 
   * @param previewBillingPlan  (optional)
   * @param body  (optional)
   */
  @POST("v2.1/accounts")
  Call<NewAccountSummary>
  accountsPostAccounts(
    @Query("preview_billing_plan") Boolean previewBillingPlan, @Body NewAccountDefinition body    
  );

  /**
   * Retrieves a list of billing charges for an account.
   * 
   * @param accountId  (required)
   * @param includeCharges  (optional)
   */
  @GET("v2.1/accounts/{accountId}/billing_charges")
  Call<BillingChargeResponse>
  billingChargesGetAccountBillingCharges(
    @Path("accountId") String accountId, @Query("include_charges") String includeCharges    
  );

  /**
   * Removes any custom resources (colors, text, profile content) from a brand.
   * The brandId is not removed and may still used after using this method.
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   */
  @DELETE("v2.1/accounts/{accountId}/brands/{brandId}")
  Call<Void>
  brandDeleteBrand(
    @Path("accountId") String accountId, @Path("brandId") String brandId    
  );

  /**
   * returns file data
   * Retrieves a Brand Export for the specified brand.  Brands are unique environments in which you can customize the summary line, email reply, sender name, company name and more. You can access branding metadata and files using brands in the API as well as using the Manage Branding User Experience.
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   */
  @GET("v2.1/accounts/{accountId}/brands/{brandId}/file")
  Call<ResponseBody>
  brandExportGetBrandExportFile(
    @Path("accountId") String accountId, @Path("brandId") String brandId    
  );

  /**
   * Retrieves a brand for a specified account.  The information returned for a Brand include: - brandCompany - brandId - brandLanguages - brandName - colors - defaultBrandLanguage - distributorMemberId - distributorMemberName - externalBrandCompany - externalBrandId - externalBrandName - isOverridingCompanyName - isSendingDefault - isSigningDefault 
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   * @param includeExternalReferences  (optional)
   * @param includeLogos  (optional)
   */
  @GET("v2.1/accounts/{accountId}/brands/{brandId}")
  Call<Brand>
  brandGetBrand(
    @Path("accountId") String accountId, @Path("brandId") String brandId, @Query("include_external_references") Boolean includeExternalReferences, @Query("include_logos") Boolean includeLogos    
  );

  /**
   * Removes a logo from a brand.
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   * @param logoType The brand logo type. The possible values are: Primary, Secondary.  A &#x60;Primary&#x60; logo is generally wider than a &#x60;Secandary&#x60; logo and will be displayed  in the upper-right corner of the DocuSIgn signing pages.  A &#x60;Secondary&#x60; logo is more square-shaped and  will be shown in the upper-left corner of the Manage or Sending pages. (required)
   */
  @DELETE("v2.1/accounts/{accountId}/brands/{brandId}/logos/{logoType}")
  Call<Void>
  brandLogoDeleteBrandLogo(
    @Path("accountId") String accountId, @Path("brandId") String brandId, @Path("logoType") String logoType    
  );

  /**
   * returns file data
   * Retrieves a logo from a brand.
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   * @param logoType The brand logo type. The possible values are: Primary, Secondary.  A &#x60;Primary&#x60; logo is generally wider than a &#x60;Secandary&#x60; logo and will be displayed  in the upper-right corner of the DocuSIgn signing pages.  A &#x60;Secondary&#x60; logo is more square-shaped and  will be shown in the upper-left corner of the Manage or Sending pages. (required)
   */
  @GET("v2.1/accounts/{accountId}/brands/{brandId}/logos/{logoType}")
  Call<ResponseBody>
  brandLogoGetBrandLogo(
    @Path("accountId") String accountId, @Path("brandId") String brandId, @Path("logoType") String logoType    
  );

  /**
   * Updates the logo file associated with a brand.  Send a PNG, JPG, GIF or SVG formatted file. The file must be 200 px wide and 50 px tall. For best results, the logo file should have transparency. The valid Content-Type header values are: image/png, image/jpg, image/gif, and image/svg+xml.
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   * @param logoType The brand logo type. The possible values are: Primary, Secondary.  A &#x60;Primary&#x60; logo is generally wider than a &#x60;Secandary&#x60; logo and will be displayed  in the upper-right corner of the DocuSIgn signing pages.  A &#x60;Secondary&#x60; logo is more square-shaped and  will be shown in the upper-left corner of the Manage or Sending pages. (required)
   * @param logoFileBytes The logo image file. (required)
   */
  @Headers({
      "Content-Type:image/png"
  })

  @PUT("v2.1/accounts/{accountId}/brands/{brandId}/logos/{logoType}")
  Call<Void>
  brandLogoPutBrandLogo(
    @Path("accountId") String accountId, @Path("brandId") String brandId, @Path("logoType") String logoType, @Body RequestBody logoFileBytes    
  );

  /**
   * Updates the base properties of a brand. Brands are unique environments in which you can customize the summary line, email reply, sender name, company name and more. You can access branding metadata and files using brands in the API as well as using the Manage Branding User Experience.
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/brands/{brandId}")
  Call<Brand>
  brandPutBrand(
    @Path("accountId") String accountId, @Path("brandId") String brandId, @Body Brand body    
  );

  /**
   * Retrieves branding resource content (colors, text, profile content) from the specified brand. 
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   * @param resourceContentType Sets the type of resource to return. Valid values are &#x60;signing&#x60;, &#x60;email&#x60;, and &#x60;mobile&#x60;. (required)
   * @param langcode  (optional)
   * @param returnMaster  (optional)
   */
  @GET("v2.1/accounts/{accountId}/brands/{brandId}/resources/{resourceContentType}")
  Call<ResponseBody>
  brandResourcesGetBrandResources(
    @Path("accountId") String accountId, @Path("brandId") String brandId, @Path("resourceContentType") String resourceContentType, @Query("langcode") String langcode, @Query("return_master") Boolean returnMaster    
  );

  /**
   * Retrieves a list of resources associated with the specified brand.
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   */
  @GET("v2.1/accounts/{accountId}/brands/{brandId}/resources")
  Call<BrandResourcesList>
  brandResourcesGetBrandResourcesList(
    @Path("accountId") String accountId, @Path("brandId") String brandId    
  );

  /**
   * Updates the branding resource content (colors, text, profile content) for the specified brand. 
   * 
   * @param accountId  (required)
   * @param brandId The unique identifier of a brand. (required)
   * @param resourceContentType Sets the type of resource to return. Valid values are &#x60;signing&#x60;, &#x60;email&#x60;, and &#x60;mobile&#x60;. (required)
   */
  @PUT("v2.1/accounts/{accountId}/brands/{brandId}/resources/{resourceContentType}")
  Call<BrandResources>
  brandResourcesPutBrandResources(
    @Path("accountId") String accountId, @Path("brandId") String brandId, @Path("resourceContentType") String resourceContentType    
  );

  /**
   * Deletes one or more custom brands for an account. 
   * 
   * @param accountId  (required)
   * @param body  (optional)
   */
  @HTTP(method = "DELETE", path = "v2.1/accounts/{accountId}/brands", hasBody = true)
  Call<BrandsResponse>
  brandsDeleteBrands(
    @Path("accountId") String accountId, @Body BrandsRequest body    
  );

  /**
   * Retrieves a list of brands for the specified account.
   * 
   * @param accountId  (required)
   * @param excludeDistributorBrand Excludes the distributor brand in the returned list. (required)
   * @param includeLogos  (optional)
   */
  @GET("v2.1/accounts/{accountId}/brands")
  Call<BrandsResponse>
  brandsGetBrands(
    @Path("accountId") String accountId, @Query("exclude_distributor_brand") Boolean excludeDistributorBrand, @Query("include_logos") Boolean includeLogos    
  );

  /**
   * Creates or copies a brand for the specified account. 
   * 
   * @param accountId  (required)
   * @param body  (optional)
   */
  @POST("v2.1/accounts/{accountId}/brands")
  Call<BrandsResponse>
  brandsPostBrands(
    @Path("accountId") String accountId, @Body Brand body    
  );

  /**
   * Deletes the embedded recipient URL names.
   * 
   * @param accountId  (required)
   * @param recipientPart The item that is acted upon by the &#x60;ACTION&#x60; sub-resource.  Currently the only item requested is &#x60;URLNAMES&#x60;, which returns the list of URL names needed to enable embedded recipient requests. (required)
   * @param body  (optional)
   */
  @HTTP(method = "DELETE", path = "v2.1/accounts/{accountId}/captive_recipients/{recipientPart}", hasBody = true)
  Call<CaptiveRecipientInformation>
  captiveRecipientsDeleteCaptiveRecipientsPart(
    @Path("accountId") String accountId, @Path("recipientPart") String recipientPart, @Body CaptiveRecipientInformation body    
  );

  /**
   * Retrieves the Electronic Record and Signature Disclosure associated with the account.
   * When you use a master account to clone an INFP 2.0 template that includes a disclosure in the target sub-account, the disclosure is created/merged into the sub-account after cloning. However, if there was not an existing disclosure in the target sub-account, and the account did not have default language set, the disclosure is not retrieved on a call to this endpoint for that account.  To work around this issue, use Account ID: GET /v2/accounts/* and set the default languages to match the disclosure language you wish to retrieve.  See the following example.  Your original request is:   GET base_url/v2/accounts/{accountId}/consumer_disclosure  Edit this request to: ```GET base_url/v2/accounts/{accountId}/consumer_disclosure/{langCode}```  You can obtain the **&#x60;langCode&#x60;** parameter from the response returned from: ```GET base_url/v2/accounts``` where the language settings are returned in the &#x60;supportedLanguages&#x60; output. 
   * 
   * @param accountId  (required)
   * @param langCode  (optional)
   */
  @GET("v2.1/accounts/{accountId}/consumer_disclosure")
  Call<ConsumerDisclosure>
  consumerDisclosureGetConsumerDisclosure(
    @Path("accountId") String accountId, @Query("langCode") String langCode    
  );

  /**
   * Retrieves the Electronic Record and Signature Disclosure associated with the account.
   * Retrieves the Electronic Record and Signature Disclosure associated with the account in the specified language.  Default language is en. Any supported language code is accepted.  When you use a master account to clone a template (from a different account) that includes an INFP 2.0 disclosure to this target account, the disclosure will be created/merged into your account after cloning. However, if there was not an existing disclosure and the account did not have default language set, the disclosure is not accessible on this method.  To work around this issue, use [GET /v2/accounts/*] first and set the default languages to match the disclosure language you want to retrieve.  The disclosure  is only retrievable if language &#x60;en&#x60; is included and is the default. 
   * 
   * @param accountId  (required)
   * @param langCode  (required)
   */
  @GET("v2.1/accounts/{accountId}/consumer_disclosure/{langCode}")
  Call<ConsumerDisclosure>
  consumerDisclosureGetConsumerDisclosureLangCode(
    @Path("accountId") String accountId, @Path("langCode") String langCode    
  );

  /**
   * Sets the Electronic Record and Signature Disclosure for the account.
   * 
   * @param accountId  (required)
   * @param langCode  (required)
   * @param includeMetadata  (optional)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/consumer_disclosure/{langCode}")
  Call<ConsumerDisclosure>
  consumerDisclosurePutConsumerDisclosure(
    @Path("accountId") String accountId, @Path("langCode") String langCode, @Query("include_metadata") String includeMetadata, @Body ConsumerDisclosure body    
  );

  /**
   * For the current account, the configuration that is used for eNotary with the DocuSign Envelope Tool in Salesforce IS removed.
   * 
   * @param accountId  (required)
   */
  @DELETE("v2.1/accounts/{accountId}/settings/enote_configuration")
  Call<Void>
  eNoteConfigurationDeleteENoteConfiguration(
    @Path("accountId") String accountId
  );

  /**
   * For the current account, the configuration information that is used in the DocuSign Envelope Tool panel in Salesforce IS retrieved.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/settings/enote_configuration")
  Call<ENoteConfiguration>
  eNoteConfigurationGetENoteConfiguration(
    @Path("accountId") String accountId
  );

  /**
   * For the current account, the configuration information that is used in the DocuSign Envelope Tool panel in Salesforce IS set. 
   * 
   * @param accountId  (required)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/settings/enote_configuration")
  Call<ENoteConfiguration>
  eNoteConfigurationPutENoteConfiguration(
    @Path("accountId") String accountId, @Body ENoteConfiguration body    
  );

  /**
   * Retrieves the password rules for the current user. 
   * 
   */
  @GET("v2.1/current_user/password_rules")
  Call<UserPasswordRules>
  passwordRulesGetPasswordRules(
    
  );

  /**
   * Retrieves information about all payment gateway accounts available for the account.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/payment_gateway_accounts")
  Call<PaymentGatewayAccountsInfo>
  paymentGatewayAccountsGetAllPaymentGatewayAccounts(
    @Path("accountId") String accountId
  );

  /**
   * Deletes an existing permission profile.
   * 
   * @param accountId  (required)
   * @param permissionProfileId The ID of the permission profile. (required)
   * @param moveUsersTo Reassigns users&#39; profiles by profile ID. (optional)
   */
  @DELETE("v2.1/accounts/{accountId}/permission_profiles/{permissionProfileId}")
  Call<Void>
  permissionProfilesDeletePermissionProfiles(
    @Path("accountId") String accountId, @Path("permissionProfileId") String permissionProfileId, @Query("move_users_to") Map<String, String> moveUsersTo    
  );

  /**
   * Returns information about a permission profile.
   * 
   * @param accountId  (required)
   * @param permissionProfileId The ID of the permission profile. (required)
   * @param include  (optional)
   */
  @GET("v2.1/accounts/{accountId}/permission_profiles/{permissionProfileId}")
  Call<PermissionProfile>
  permissionProfilesGetPermissionProfile(
    @Path("accountId") String accountId, @Path("permissionProfileId") String permissionProfileId, @Query("include") String include    
  );

  /**
   * Returns a list of all permission profiles for the account. 
   * 
   * @param accountId  (required)
   * @param include  (optional)
   */
  @GET("v2.1/accounts/{accountId}/permission_profiles")
  Call<PermissionProfileInformation>
  permissionProfilesGetPermissionProfiles(
    @Path("accountId") String accountId, @Query("include") String include    
  );

  /**
   * Creates one or more new permission profiles for the account.
   * 
   * @param accountId  (required)
   * @param include Specifies whether to include a publishing authorization record and a list of settings. (optional)
   * @param body  (optional)
   */
  @POST("v2.1/accounts/{accountId}/permission_profiles")
  Call<PermissionProfile>
  permissionProfilesPostPermissionProfiles(
    @Path("accountId") String accountId, @Query("include") String include, @Body PermissionProfile body    
  );

  /**
   * Updates an existing permission profile.
   * 
   * @param accountId  (required)
   * @param permissionProfileId The ID of the permission profile. (required)
   * @param include  (optional)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/permission_profiles/{permissionProfileId}")
  Call<PermissionProfile>
  permissionProfilesPutPermissionProfiles(
    @Path("accountId") String accountId, @Path("permissionProfileId") String permissionProfileId, @Query("include") String include, @Body PermissionProfile body    
  );

  /**
   * Returns information about one or more senders, including their names.
   * 
   * @param accountId  (required)
   * @param email  (optional)
   */
  @GET("v2.1/accounts/{accountId}/recipient_names")
  Call<RecipientNamesResponse>
  recipientNamesGetRecipientNames(
    @Path("accountId") String accountId, @Query("email") String email    
  );

  /**
   * Retrieves the current settings for an account&#8217;s API.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/settings")
  Call<AccountSettingsInformation>
  settingsGetSettings(
    @Path("accountId") String accountId
  );

  /**
   * Enables setting or changing of advanced account settings at the account level.  If &#x60;allowTazToShare&#x60; is set to &#x60;true&#x60;, automatically shares any notary transactions to the templates at the account level on upload. 
   * 
   * @param accountId  (required)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/settings")
  Call<Void>
  settingsPutSettings(
    @Path("accountId") String accountId, @Body AccountSettingsInformation body    
  );

  /**
   * Returns information about the items being shared with another user. 
   * 
   * @param accountId  (required)
   * @param count  (optional)
   * @param envelopesNotSharedUserStatus  (optional)
   * @param folderIds  (optional)
   * @param itemType  (optional)
   * @param searchText  (optional)
   * @param shared  (optional)
   * @param startPosition  (optional)
   * @param userIds  (optional)
   */
  @GET("v2.1/accounts/{accountId}/shared_access")
  Call<AccountSharedAccess>
  sharedAccessGetSharedAccess(
    @Path("accountId") String accountId, @Query("count") Integer count, @Query("envelopes_not_shared_user_status") String envelopesNotSharedUserStatus, @Query("folder_ids") UUID folderIds, @Query("item_type") Map<String, String> itemType, @Query("search_text") String searchText, @Query("shared") String shared, @Query("start_position") Integer startPosition, @Query("user_ids") UUID userIds    
  );

  /**
   * For the specified list of user IDs, this method changes the sharing status for specified items (currently templates and recipient lists) with other users. 
   * 
   * @param accountId  (required)
   * @param itemType  (optional)
   * @param preserveExistingSharedAccess  (optional)
   * @param userIds  (required)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/shared_access")
  Call<AccountSharedAccess>
  sharedAccessPutSharedAccess(
    @Path("accountId") String accountId, @Query("item_type") Map<String, String> itemType, @Query("preserve_existing_shared_access") Boolean preserveExistingSharedAccess, @Query("user_ids") UUID userIds, @Body AccountSharedAccess body    
  );

  /**
   * Retrieves the list of languages supported by the account.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/supported_languages")
  Call<SupportedLanguages>
  supportedLanguagesGetSupportedLanguages(
    @Path("accountId") String accountId
  );

  /**
   * Returns the tab account settings for the specified account.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/settings/tabs")
  Call<TabAccountSettings>
  tabSettingsGetTabSettings(
    @Path("accountId") String accountId
  );

  /**
   * Sets the tab settings for an account. Pass one or more tab setting objects for one or more settings. 
   * 
   * @param accountId  (required)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/settings/tabs")
  Call<TabAccountSettings>
  tabSettingsPutSettings(
    @Path("accountId") String accountId, @Body TabAccountSettings body    
  );

  /**
   * Returns a list of the currently unsupported file types for the registered DocuSign account.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/unsupported_file_types")
  Call<FileTypeList>
  unsupportedFileTypesGetUnsupportedFileTypes(
    @Path("accountId") String accountId
  );

  /**
   * Retrieves the watermark preferences set for the account.
   * 
   * @param accountId  (required)
   */
  @GET("v2.1/accounts/{accountId}/watermark")
  Call<Watermark>
  watermarkGetWatermark(
    @Path("accountId") String accountId
  );

  /**
   * Generates a watermark preview image.
   * 
   * @param accountId  (required)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/watermark/preview")
  Call<Watermark>
  watermarkPreviewPutWatermarkPreview(
    @Path("accountId") String accountId, @Body Watermark body    
  );

  /**
   * Sets watermark preferences for the account.
   * 
   * @param accountId  (required)
   * @param body  (optional)
   */
  @PUT("v2.1/accounts/{accountId}/watermark")
  Call<Watermark>
  watermarkPutWatermark(
    @Path("accountId") String accountId, @Body Watermark body    
  );

}
