package com.dalvoza.esign.api;

import com.dalvoza.esign.model.ConsumerDisclosure;
import com.dalvoza.esign.model.Envelope;
import com.dalvoza.esign.model.RecipientViewRequest;
import com.dalvoza.esign.model.Tabs;
import com.dalvoza.esign.model.UserSignature;
import com.dalvoza.esign.model.ViewUrl;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API interface for EnvelopesApi
 */

public interface EnvelopesApi {
  /**
   * Gets the status of a envelope.
   * 
   * @param accountId  (required)
   * @param envelopeId  (required)
   * @param advancedUpdate  (optional)
   * @param include Comma separated list of the parts to include: documents, recipients, tabs, custom_fields (optional)
   */
  @GET("v2.1/accounts/{accountId}/envelopes/{envelopeId}")
  Call<Envelope>
  envelopesGetEnvelope(
    @Path("accountId") String accountId, @Path("envelopeId") String envelopeId, @Query("advanced_update") Boolean advancedUpdate, @Query("include") String include
  );

  /**
   * Gets the tabs information for a signer or sign-in-person recipient in an envelope.
   * 
   * @param accountId  (required)
   * @param envelopeId  (required)
   * @param recipientId  (required)
   * @param includeAnchorTabLocations  (optional)
   * @param includeMetadata  (optional)
   */
  @GET("v2.1/accounts/{accountId}/envelopes/{envelopeId}/recipients/{recipientId}/tabs")
  Call<Tabs>
  recipientsGetRecipientTabs(
    @Path("accountId") String accountId, @Path("envelopeId") String envelopeId, @Path("recipientId") String recipientId, @Query("include_anchor_tab_locations") Boolean includeAnchorTabLocations, @Query("include_metadata") Boolean includeMetadata
  );

  /**
   * Retrieve signature information for a signer or sign-in-person recipient.
   * 
   * @param accountId  (required)
   * @param envelopeId  (required)
   * @param recipientId  (required)
   */
  @GET("v2.1/accounts/{accountId}/envelopes/{envelopeId}/recipients/{recipientId}/signature")
  Call<UserSignature>
  recipientsGetRecipientSignature(
    @Path("accountId") String accountId, @Path("envelopeId") String envelopeId, @Path("recipientId") String recipientId
  );

  /**
   * Reserved: Gets the Electronic Record and Signature Disclosure associated with the account.
   * 
   * @param accountId  (required)
   * @param envelopeId  (required)
   * @param recipientId  (required)
   * @param langCode  (optional)
   */
  @GET("v2.1/accounts/{accountId}/envelopes/{envelopeId}/recipients/{recipientId}/consumer_disclosure")
  Call<ConsumerDisclosure>
  consumerDisclosureGetConsumerDisclosureEnvelopeIdRecipientId(
    @Path("accountId") String accountId, @Path("envelopeId") String envelopeId, @Path("recipientId") String recipientId, @Query("langCode") String langCode
  );

  /**
   * Returns a URL to the recipient view UI.
   * 
   * @param accountId  (required)
   * @param envelopeId  (required)
   * @param body  (optional)
   */
  @POST("v2.1/accounts/{accountId}/envelopes/{envelopeId}/views/recipient")
  Call<ViewUrl>
  viewsPostEnvelopeRecipientView(
    @Path("accountId") String accountId, @Path("envelopeId") String envelopeId, @Body RecipientViewRequest body
  );
}
