/*
 * Declares the recipient properties as abstract getter and setter pairs with no state of its own.
 * This lets RecipientUtils sort and match envelope and template recipients through one type.
 * Subclasses hold the values, and DSTemplateRecipient keeps each one in a private field.
 */
package com.dalvoza.androidsdk.dsmodels;

import com.dalvoza.androidsdk.util.IpsType;
import com.dalvoza.androidsdk.util.RecipientStatus;

import java.util.List;

/**
 * What every recipient, of an envelope ({@link DSEnvelopeRecipient}) or of a template ({@link DSTemplateRecipient}),
 * tells about itself.
 */
public abstract class DSRecipient {
    public abstract String getRecipientId();

    public abstract void setRecipientId(String recipientId);

    public abstract String getSignerName();

    public abstract void setSignerName(String signerName);

    public abstract String getEmail();

    public abstract void setEmail(String email);

    public abstract String getHostName();

    public abstract void setHostName(String hostName);

    /**
     * isUserHost lets any user host an in person signer whose host email is null or empty.
     * Otherwise the host email must equal the user's email, ignoring case.
     */
    public abstract String getHostEmail();

    public abstract void setHostEmail(String hostEmail);

    public abstract DSRecipientType getType();

    public abstract void setType(DSRecipientType type);

    /**
     * May be null. RecipientUtils sorts and groups a null routing order as 1, so such a recipient
     * shares the first signing step.
     */
    public abstract Integer getRoutingOrder();

    public abstract void setRoutingOrder(Integer routingOrder);

    /**
     * A null status passes the status check in isUserActiveSigner and never counts as completed.
     * COMPLETED, SIGNED and DECLINED count as completed when recipients are sorted into sections.
     */
    public abstract RecipientStatus getStatus();

    public abstract void setStatus(RecipientStatus status);

    public abstract String getRoleName();

    public abstract void setRoleName(String roleName);

    public abstract List<DSTab> getTabs();

    public abstract void setTabs(List<DSTab> tabs);

    public abstract String getEmailBody();

    public abstract void setEmailBody(String emailBody);

    public abstract String getEmailSubject();

    public abstract void setEmailSubject(String emailSubject);

    public abstract String getEmailSupportedLanguage();

    public abstract void setEmailSupportedLanguage(String emailSupportedLanguage);

    public abstract String getSigningGroupId();

    public abstract void setSigningGroupId(String signingGroupId);

    public abstract String getSigningGroupName();

    public abstract void setSigningGroupName(String signingGroupName);

    /**
     * A non-empty list marks a standards based signer, and isSigningBlocked then reports signing
     * as blocked for an envelope recipient. A null or empty list doesn't.
     */
    public abstract List<String> getRecipientSignatureProviders();

    public abstract void setRecipientSignatureProviders(List<String> recipientSignatureProviders);

    public abstract IpsType getIpsType();

    public abstract void setIpsType(IpsType ipsType);

    /**
     * When this is non-null, isUser matches on it alone and ignores the email. Only a null id
     * falls back to comparing emails, ignoring case.
     */
    public abstract String getUserId();

    public abstract void setUserId(String userId);

    public abstract Boolean getCanSignOffline();

    public abstract void setCanSignOffline(Boolean canSignOffline);

    public abstract Boolean getSignInEachLocation();

    public abstract void setSignInEachLocation(Boolean signInEachLocation);
}
