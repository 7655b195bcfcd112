/*
 * STAND-IN (test classpath only): one account of the eSignature REST API that ESignServer serves under
 * /restapi/v2.1/accounts/{accountId}/ (and /restapi/v2/ for template documents). It keeps in memory the account
 * settings, the consumer disclosure, the user's signatures, templates (recipients, tabs, documents) and envelopes
 * (created from JSON or multipart bodies, from a template or from their own documents; recipients, tabs, documents,
 * combined PDF, recipient views, offline-signed recipient updates), changed only by the requests it gets and by the
 * seeding calls of a test or the example. PDFs are merged and measured with PDFBox.
 */
package com.dalvoza.standin;

import com.dalvoza.standin.ESignServer.Reply;
import com.dalvoza.standin.ESignServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Serves one account of a signing REST service from memory: handle splits the path after the
 * account prefix into segments and routes them to handlers that read and change Gson trees in
 * place. Templates and envelopes are JSON objects kept by id, while their PDFs and images sit
 * apart in files under the owner id. A recipient view stores a token that finishSigning later
 * consumes to complete that recipient, and updateStatus then completes a sent envelope once all
 * its signers are. Unlike the real service, no email goes out, nothing expires and statuses change
 * only through these calls.
 */
public class RestAccount {

    private static final List<String> RECIPIENT_TYPES = Arrays.asList("signers", "inPersonSigners", "carbonCopies",
            "certifiedDeliveries", "agents", "editors", "intermediaries", "seals", "witnesses");
    private static final Pattern DISPOSITION_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    public final String id;
    public final String name;
    public final boolean isDefault;
    private final String userId;
    private final String userName;
    private final String userEmail;
    private final JsonObject settings = new JsonObject();
    private final JsonObject disclosure = new JsonObject();
    private final Map<String, byte[][]> signatures = new LinkedHashMap<>();
    private final Map<String, JsonObject> templates = new LinkedHashMap<>();
    private final Map<String, JsonObject> envelopes = new LinkedHashMap<>();
    /** Files by owner (template or envelope id) and then by document id, tab id or "recipient photo / image" key. */
    private final Map<String, Map<String, byte[]>> files = new HashMap<>();
    private final Map<String, String[]> signingSessions = new HashMap<>();

    RestAccount(String id, String name, boolean isDefault, String userId, String userName, String userEmail) {
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
        disclosure.addProperty("accountEsignId", UUID.randomUUID().toString());
        disclosure.addProperty("companyName", name);
        disclosure.addProperty("languageCode", "en");
        disclosure.addProperty("enableEsign", "true");
        disclosure.addProperty("allowCDWithdraw", "true");
        disclosure.addProperty("useConsumerDisclosureWithinAccount", "false");
        disclosure.addProperty("esignAgreement", "<p>" + name + " agrees to do business electronically.</p>");
    }

    /** The account settings as GET settings answers them; a test may set values, PUT settings merges into it. */
    public JsonObject settings() {
        return settings;
    }

    /** The account's consumer disclosure (ERSD), editable by a test. */
    public JsonObject consumerDisclosure() {
        return disclosure;
    }

    /** Adds a signature of the user (PNG images); the first one is the default. Returns its id. */
    public String addUserSignature(byte[] signaturePng, byte[] initialsPng) {
        String signatureId = UUID.randomUUID().toString();
        signatures.put(signatureId, new byte[][] {signaturePng, initialsPng});
        return signatureId;
    }

    /**
     * Adds a template from its JSON definition (name, emailSubject, recipients with roleName and tabs; documents
     * optional, default one document "1") and the PDF of its first document. Returns the template id.
     */
    public String addTemplate(String templateJson, byte[] pdf) {
        JsonObject template = JsonParser.parseString(templateJson).getAsJsonObject();
        String templateId = UUID.randomUUID().toString();
        template.addProperty("templateId", templateId);
        template.addProperty("uri", "/templates/" + templateId);
        template.addProperty("lastModified", Instant.now().toString());
        JsonObject owner = new JsonObject();
        owner.addProperty("userId", userId);
        owner.addProperty("userName", userName);
        owner.addProperty("email", userEmail);
        template.add("owner", owner);
        if (!template.has("documents")) {
            JsonObject document = new JsonObject();
            document.addProperty("documentId", "1");
            document.addProperty("name", str(template, "name"));
            document.addProperty("order", "1");
            JsonArray documents = new JsonArray();
            documents.add(document);
            template.add("documents", documents);
        }
        JsonArray documents = template.getAsJsonArray("documents");
        String firstDocument = str(documents.get(0).getAsJsonObject(), "documentId");
        filesOf(templateId).put(firstDocument, pdf);
        int pageCount = 0;
        for (JsonElement document : documents) {
            document.getAsJsonObject().addProperty("uri",
                    "/templates/" + templateId + "/documents/" + str(document.getAsJsonObject(), "documentId"));
            byte[] bytes = filesOf(templateId).get(str(document.getAsJsonObject(), "documentId"));
            if (bytes != null) pageCount += addPages(document.getAsJsonObject(), bytes);
        }
        template.addProperty("pageCount", pageCount);
        if (!template.has("recipients")) template.add("recipients", new JsonObject());
        prepareRecipients(template.getAsJsonObject("recipients"), firstDocument, null);
        templates.put(templateId, template);
        return templateId;
    }

    /** An envelope as the server keeps it (null when unknown). */
    public JsonObject envelope(String envelopeId) {
        return envelopes.get(envelopeId);
    }

    /**
     * A file of a template or envelope: a document by its id; for envelopes also an image by tab id,
     * "photo:"recipientId, or recipientId":signature_image" / ":initials_image".
     */
    public byte[] file(String ownerId, String key) {
        return filesOf(ownerId).get(key);
    }

    Reply handle(Request request, String path, String serverUrl) {
        String[] p = path.isEmpty() ? new String[0] : path.substring(1).split("/");
        String method = request.method;
        if (p.length == 1 && p[0].equals("settings")) {
            if (method.equals("GET")) return Reply.json(200, settings);
            if (method.equals("PUT")) {
                for (Map.Entry<String, JsonElement> e : request.json().entrySet()) settings.add(e.getKey(), e.getValue());
                return new Reply(200, "application/json", new byte[0]);
            }
        }
        if (p.length == 1 && p[0].equals("consumer_disclosure") && method.equals("GET")) return Reply.json(200, disclosure);
        if (p.length >= 3 && p[0].equals("users") && p[2].equals("signatures") && method.equals("GET")) {
            if (!p[1].equals(userId)) return Reply.error(400, "INVALID_USERID", "Invalid UserId.");
            return p.length == 3 ? userSignatures() : userSignatureImage(p);
        }
        if (p.length >= 1 && p[0].equals("templates") && method.equals("GET")) return templates(request, p);
        if (p.length == 1 && p[0].equals("envelopes") && method.equals("POST")) return createEnvelope(request);
        if (p.length >= 2 && p[0].equals("envelopes")) {
            JsonObject envelope = envelopes.get(p[1]);
            if (envelope == null) {
                return Reply.error(400, "ENVELOPE_DOES_NOT_EXIST",
                        "The envelope specified either does not exist or you have no rights to it.");
            }
            return envelopeRequest(request, p, envelope, serverUrl);
        }
        return Reply.error(404, "RESOURCE_NOT_FOUND", "No such endpoint: " + method + " " + path);
    }

    private Reply userSignatures() {
        JsonArray list = new JsonArray();
        boolean first = true;
        for (String signatureId : signatures.keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("signatureId", signatureId);
            item.addProperty("signatureName", userName);
            item.addProperty("isDefault", String.valueOf(first));
            item.addProperty("stampType", "signature");
            item.addProperty("signatureImageUri", "/users/" + userId + "/signatures/" + signatureId + "/signature_image");
            item.addProperty("initialsImageUri", "/users/" + userId + "/signatures/" + signatureId + "/initials_image");
            list.add(item);
            first = false;
        }
        JsonObject result = new JsonObject();
        result.add("userSignatures", list);
        return Reply.json(200, result);
    }

    private Reply userSignatureImage(String[] p) {
        byte[][] images = p.length == 5 ? signatures.get(p[3]) : null;
        if (images == null) return Reply.error(400, "SIGNATURE_NOT_FOUND", "The signature was not found.");
        if (p[4].equals("signature_image")) return new Reply(200, "image/png", images[0]);
        if (p[4].equals("initials_image")) return new Reply(200, "image/png", images[1]);
        return Reply.error(400, "INVALID_REQUEST_PARAMETER", "Unknown image type " + p[4]);
    }

    private Reply templates(Request request, String[] p) {
        if (p.length == 1) return listTemplates(request);
        JsonObject template = templates.get(p[1]);
        if (template == null) return Reply.error(400, "TEMPLATE_ID_INVALID", "Invalid template ID.");
        if (p.length == 2) {
            List<String> include = Arrays.asList(request.query.getOrDefault("include", "").split(","));
            JsonObject copy = template.deepCopy();
            if (!include.contains("documents")) copy.remove("documents");
            if (!include.contains("tabs")) {
                for (JsonObject recipient : recipients(copy.getAsJsonObject("recipients"))) recipient.remove("tabs");
            }
            return Reply.json(200, copy);
        }
        if (p.length == 5 && p[2].equals("recipients") && p[4].equals("tabs")) {
            JsonObject recipient = recipient(template, p[3]);
            if (recipient == null) return Reply.error(400, "INVALID_RECIPIENT_ID", "A recipient ID is invalid.");
            return Reply.json(200, recipient.has("tabs") ? recipient.get("tabs") : new JsonObject());
        }
        if (p.length == 4 && p[2].equals("documents")) return document(p[1], template.getAsJsonArray("documents"), p[3]);
        return Reply.error(404, "RESOURCE_NOT_FOUND", "No such template endpoint");
    }

    private Reply listTemplates(Request request) {
        String folders = request.query.get("folder_ids");
        String user = request.query.get("user_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject template : templates.values()) {
            if (folders != null && !Arrays.asList(folders.split(",")).contains(str(template, "folderId"))) continue;
            if (user != null && !user.equalsIgnoreCase(userId)) continue;
            found.add(template);
        }
        String orderBy = request.query.getOrDefault("order_by", "name");
        found.sort((a, b) -> String.valueOf(str(a, orderBy)).compareToIgnoreCase(String.valueOf(str(b, orderBy))));
        if ("desc".equals(request.query.get("order"))) java.util.Collections.reverse(found);
        int start = Integer.parseInt(request.query.getOrDefault("start_position", "0"));
        int count = Integer.parseInt(request.query.getOrDefault("count", String.valueOf(found.size())));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + count); i++) {
            JsonObject summary = found.get(i).deepCopy();
            summary.remove("recipients");
            summary.remove("documents");
            page.add(summary);
        }
        JsonObject result = new JsonObject();
        result.addProperty("resultSetSize", String.valueOf(page.size()));
        result.addProperty("totalSetSize", String.valueOf(found.size()));
        result.addProperty("startPosition", String.valueOf(start));
        result.addProperty("endPosition", String.valueOf(start + page.size() - 1));
        result.add("envelopeTemplates", page);
        return Reply.json(200, result);
    }

    private Reply createEnvelope(Request request) {
        Map<String, byte[]> parts = new HashMap<>();
        JsonObject definition = readBody(request, "envelope", parts);
        String envelopeId = UUID.randomUUID().toString();
        JsonObject envelope = new JsonObject();
        JsonObject recipients;
        JsonArray documents;
        String templateId = str(definition, "templateId");
        if (templateId != null) {
            JsonObject template = templates.get(templateId);
            if (template == null) return Reply.error(400, "TEMPLATE_ID_INVALID", "Invalid template ID.");
            recipients = template.getAsJsonObject("recipients").deepCopy();
            for (JsonObject recipient : recipients(recipients)) {
                recipient.remove("recipientIdGuid");
                for (JsonObject tab : tabs(recipient)) tab.remove("tabId");
            }
            documents = template.getAsJsonArray("documents").deepCopy();
            filesOf(envelopeId).putAll(filesOf(templateId));
            envelope.addProperty("emailSubject", str(template, "emailSubject"));
            envelope.addProperty("emailBlurb", str(template, "emailBlurb"));
            if (definition.has("templateRoles")) applyTemplateRoles(recipients, definition.getAsJsonArray("templateRoles"));
        } else {
            recipients = definition.has("recipients") ? definition.getAsJsonObject("recipients") : new JsonObject();
            documents = definition.has("documents") ? definition.getAsJsonArray("documents") : new JsonArray();
            for (JsonElement document : documents) {
                String documentId = str(document.getAsJsonObject(), "documentId");
                byte[] bytes = parts.get("documentId:" + documentId);
                if (bytes == null) {
                    return Reply.error(400, "INVALID_MULTI_PART_REQUEST",
                            "No file was sent for the document with documentId " + documentId + ".");
                }
                filesOf(envelopeId).put(documentId, bytes);
            }
        }
        for (String field : Arrays.asList("emailSubject", "emailBlurb", "brandId", "envelopeIdStamping",
                "customFields", "transactionId")) {
            if (definition.has(field) && !definition.get(field).isJsonNull()) envelope.add(field, definition.get(field));
        }
        String now = Instant.now().toString();
        // Only "sent" is kept; any other value, or none, gives "created". A sent envelope here
        // notifies nobody, whereas the real service emails its remote recipients when an envelope
        // is sent.
        String status = "sent".equalsIgnoreCase(str(definition, "status")) ? "sent" : "created";
        envelope.addProperty("envelopeId", envelopeId);
        envelope.addProperty("status", status);
        envelope.addProperty("createdDateTime", now);
        envelope.addProperty("lastModifiedDateTime", now);
        envelope.addProperty("statusChangedDateTime", now);
        if (status.equals("sent")) envelope.addProperty("sentDateTime", now);
        envelope.addProperty("documentsUri", "/envelopes/" + envelopeId + "/documents");
        envelope.addProperty("recipientsUri", "/envelopes/" + envelopeId + "/recipients");
        JsonObject sender = new JsonObject();
        sender.addProperty("userName", userName);
        sender.addProperty("userId", userId);
        sender.addProperty("email", userEmail);
        envelope.add("sender", sender);
        if (templateId != null) envelope.addProperty("templateId", templateId);
        for (JsonElement document : documents) {
            JsonObject doc = document.getAsJsonObject();
            doc.addProperty("type", "content");
            doc.addProperty("uri", "/envelopes/" + envelopeId + "/documents/" + str(doc, "documentId"));
            if (!doc.has("pages")) addPages(doc, filesOf(envelopeId).get(str(doc, "documentId")));
        }
        envelope.add("documents", documents);
        String firstDocument = documents.size() > 0 ? str(documents.get(0).getAsJsonObject(), "documentId") : null;
        prepareRecipients(recipients, firstDocument, status);
        envelope.add("recipients", recipients);
        for (JsonObject recipient : recipients(recipients)) keepImages(envelopeId, recipient, parts);
        envelopes.put(envelopeId, envelope);
        updateStatus(envelope);
        JsonObject result = new JsonObject();
        result.addProperty("envelopeId", envelopeId);
        result.addProperty("uri", "/envelopes/" + envelopeId);
        result.addProperty("statusDateTime", now);
        result.addProperty("status", str(envelope, "status"));
        return Reply.json(201, result);
    }

    private Reply envelopeRequest(Request request, String[] p, JsonObject envelope, String serverUrl) {
        String envelopeId = p[1];
        String method = request.method;
        if (p.length == 2 && method.equals("GET")) return Reply.json(200, envelopeView(envelope, request));
        if (p.length == 4 && p[2].equals("documents") && method.equals("GET")) {
            return document(envelopeId, envelope.getAsJsonArray("documents"), p[3]);
        }
        if (p.length == 3 && p[2].equals("recipients") && method.equals("PUT")) {
            return updateRecipients(request, envelope);
        }
        if (p.length == 4 && p[2].equals("views") && p[3].equals("recipient") && method.equals("POST")) {
            return recipientView(request.json(), envelope, serverUrl);
        }
        if (p.length == 5 && p[2].equals("recipients")) {
            JsonObject recipient = recipient(envelope, p[3]);
            if (recipient == null) return Reply.error(400, "INVALID_RECIPIENT_ID", "A recipient ID is invalid.");
            String key = p[3] + ":" + p[4];
            switch (method + " " + p[4]) {
                case "GET tabs":
                    return Reply.json(200, recipient.has("tabs") ? recipient.get("tabs") : new JsonObject());
                case "PUT signature_image":
                case "PUT initials_image":
                    filesOf(envelopeId).put(key, request.body);
                    return new Reply(200, "application/json", new byte[0]);
                case "GET signature":
                    return recipientSignature(envelopeId, p[3]);
                case "GET consumer_disclosure":
                    JsonObject copy = disclosure.deepCopy();
                    copy.addProperty("languageCode", request.query.getOrDefault("langCode", "en"));
                    copy.addProperty("mustAgreeToEsign", String.valueOf(!"completed".equals(str(recipient, "status"))));
                    return Reply.json(200, copy);
                default:
                    break;
            }
        }
        return Reply.error(404, "RESOURCE_NOT_FOUND", "No such envelope endpoint");
    }

    private JsonObject envelopeView(JsonObject envelope, Request request) {
        List<String> include = Arrays.asList(request.query.getOrDefault("include", "").split(","));
        JsonObject copy = envelope.deepCopy();
        JsonArray documents = copy.getAsJsonArray("documents");
        copy.remove("documents");
        if (include.contains("documents")) copy.add("envelopeDocuments", documents);
        if (!include.contains("custom_fields")) copy.remove("customFields");
        if (!include.contains("recipients")) {
            copy.remove("recipients");
        } else if (!include.contains("tabs")) {
            for (JsonObject recipient : recipients(copy.getAsJsonObject("recipients"))) recipient.remove("tabs");
        }
        return copy;
    }

    private Reply recipientSignature(String envelopeId, String recipientId) {
        Map<String, byte[]> envelopeFiles = filesOf(envelopeId);
        JsonObject signature = new JsonObject();
        if (envelopeFiles.containsKey(recipientId + ":signature_image")) {
            signature.addProperty("signatureId", recipientId);
            signature.addProperty("signature150ImageId", "signature_image:" + recipientId);
        }
        if (envelopeFiles.containsKey(recipientId + ":initials_image")) {
            signature.addProperty("initials150ImageId", "initials_image:" + recipientId);
        }
        if (signature.size() == 0) return Reply.error(400, "NO_SIGNATURE_FOR_RECIPIENT", "The recipient has no signature.");
        return Reply.json(200, signature);
    }

    private Reply recipientView(JsonObject viewRequest, JsonObject envelope, String serverUrl) {
        if (!"sent".equals(str(envelope, "status")) && !"delivered".equals(str(envelope, "status"))) {
            return Reply.error(400, "ENVELOPE_INVALID_STATUS", "Invalid envelope status: " + str(envelope, "status"));
        }
        String email = str(viewRequest, "email");
        String name = str(viewRequest, "userName");
        String clientUserId = str(viewRequest, "clientUserId");
        for (JsonObject recipient : recipients(envelope.getAsJsonObject("recipients"))) {
            boolean nameMatches = name != null && (name.equals(str(recipient, "name"))
                    || name.equals(str(recipient, "signerName")) || name.equals(str(recipient, "hostName")));
            boolean emailMatches = email != null && (email.equalsIgnoreCase(str(recipient, "email"))
                    || email.equalsIgnoreCase(str(recipient, "hostEmail")));
            String ownClientUserId = str(recipient, "clientUserId");
            boolean clientMatches = clientUserId == null || clientUserId.isEmpty()
                    ? ownClientUserId == null || ownClientUserId.isEmpty() : clientUserId.equals(ownClientUserId);
            if (nameMatches && emailMatches && clientMatches && !"completed".equals(str(recipient, "status"))) {
                // The token stays valid until finishSigning uses it once, however long that takes,
                // while the real recipient view URL also expires a short time after it is issued.
                String token = UUID.randomUUID().toString();
                signingSessions.put(token, new String[] {
                        str(envelope, "envelopeId"), str(recipient, "recipientId"), str(viewRequest, "returnUrl")});
                recipient.addProperty("status", "delivered");
                JsonObject viewUrl = new JsonObject();
                // The URL points at this server's own signing path, which only records the
                // signature, rather than at the real service's hosted signing page where the
                // recipient fills fields and signs.
                viewUrl.addProperty("url", serverUrl + "signing/" + token);
                return Reply.json(201, viewUrl);
            }
        }
        return Reply.error(400, "UNKNOWN_ENVELOPE_RECIPIENT",
                "The recipient you have identified is not a valid recipient of the specified envelope.");
    }

    /** The signing page of a recipient view was opened: the recipient signs. Returns the return URL, or null. */
    String finishSigning(String token) {
        // Opening the page completes the recipient at once, with no fields filled, no disclosure
        // accepted and no signature drawn, whereas the real service waits for the recipient to act
        // in its signing page. Opening the same token a second time finds no session and gives
        // null.
        String[] session = signingSessions.remove(token);
        if (session == null) return null;
        JsonObject envelope = envelopes.get(session[0]);
        JsonObject recipient = recipient(envelope, session[1]);
        recipient.addProperty("status", "completed");
        recipient.addProperty("signedDateTime", Instant.now().toString());
        updateStatus(envelope);
        return session[2];
    }

    private Reply updateRecipients(Request request, JsonObject envelope) {
        String envelopeId = str(envelope, "envelopeId");
        Map<String, byte[]> parts = new HashMap<>();
        JsonObject update = readBody(request, "recipients", parts);
        JsonArray results = new JsonArray();
        for (JsonObject sent : recipients(update)) {
            JsonObject result = new JsonObject();
            String recipientId = str(sent, "recipientId");
            result.addProperty("recipientId", recipientId);
            JsonObject recipient = recipient(envelope, recipientId);
            if (recipient == null) {
                result.add("errorDetails", errorDetails("INVALID_RECIPIENT_ID", "A recipient ID is invalid."));
            } else if ("completed".equals(str(recipient, "status"))) {
                result.add("errorDetails", errorDetails("RECIPIENT_ALREADY_SIGNED", "The recipient has already signed."));
            } else {
                for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                    if (!e.getKey().equals("tabs") && !e.getKey().equals("recipientId")) recipient.add(e.getKey(), e.getValue());
                }
                recipient.addProperty("status", "completed");
                JsonObject tabErrors = updateTabs(recipient, sent.getAsJsonObject("tabs"));
                if (tabErrors.size() > 0) result.add("tabs", tabErrors);
                keepImages(envelopeId, recipient, parts);
            }
            results.add(result);
        }
        updateStatus(envelope);
        JsonObject response = new JsonObject();
        response.add("recipientUpdateResults", results);
        return Reply.json(200, response);
    }

    /** Copies the values of the sent tabs onto the recipient's tabs by tabId; returns the tabs that match none. */
    private JsonObject updateTabs(JsonObject recipient, JsonObject sentTabs) {
        JsonObject errors = new JsonObject();
        if (sentTabs == null) return errors;
        Map<String, JsonObject> own = new HashMap<>();
        for (JsonObject tab : tabs(recipient)) own.put(str(tab, "tabId"), tab);
        for (Map.Entry<String, JsonElement> type : sentTabs.entrySet()) {
            if (!type.getValue().isJsonArray()) continue;
            for (JsonElement element : type.getValue().getAsJsonArray()) {
                JsonObject sentTab = element.getAsJsonObject();
                JsonObject tab = own.get(str(sentTab, "tabId"));
                if (tab == null) {
                    JsonObject error = sentTab.deepCopy();
                    error.add("errorDetails", errorDetails("INVALID_TAB_ID", "The tab ID is not in the envelope."));
                    if (!errors.has(type.getKey())) errors.add(type.getKey(), new JsonArray());
                    errors.getAsJsonArray(type.getKey()).add(error);
                } else {
                    for (Map.Entry<String, JsonElement> e : sentTab.entrySet()) tab.add(e.getKey(), e.getValue());
                }
            }
        }
        return errors;
    }

    private void applyTemplateRoles(JsonObject recipients, JsonArray roles) {
        for (JsonElement element : roles) {
            JsonObject role = element.getAsJsonObject();
            for (JsonObject recipient : recipients(recipients)) {
                if (!String.valueOf(str(role, "roleName")).equals(str(recipient, "roleName"))) continue;
                boolean inPerson = recipient.has("hostName") || "inPersonSigners".equals(typeOf(recipients, recipient));
                recipient.addProperty(inPerson ? "hostName" : "name", str(role, "name"));
                recipient.addProperty(inPerson ? "hostEmail" : "email", str(role, "email"));
                if (inPerson) recipient.addProperty("signerName", str(role, "inPersonSignerName"));
                for (String field : Arrays.asList("routingOrder", "clientUserId")) {
                    if (role.has(field) && !role.get(field).isJsonNull()) recipient.add(field, role.get(field));
                }
                if (role.has("tabs") && role.get("tabs").isJsonObject()) {
                    Map<String, JsonObject> byLabel = new HashMap<>();
                    for (JsonObject tab : tabs(recipient)) byLabel.put(str(tab, "tabLabel"), tab);
                    for (Map.Entry<String, JsonElement> type : role.getAsJsonObject("tabs").entrySet()) {
                        if (!type.getValue().isJsonArray()) continue;
                        for (JsonElement tab : type.getValue().getAsJsonArray()) {
                            JsonObject own = byLabel.get(str(tab.getAsJsonObject(), "tabLabel"));
                            if (own != null && tab.getAsJsonObject().has("value")) own.add("value", tab.getAsJsonObject().get("value"));
                        }
                    }
                }
            }
        }
    }

    /** Gives recipients and their tabs the ids the server assigns, and a status when the envelope is new. */
    private void prepareRecipients(JsonObject recipients, String firstDocument, String envelopeStatus) {
        int next = 1;
        for (JsonObject recipient : recipients(recipients)) {
            if (recipient.has("recipientId")) next = Math.max(next, Integer.parseInt(str(recipient, "recipientId")) + 1);
        }
        for (JsonObject recipient : recipients(recipients)) {
            if (!recipient.has("recipientId")) recipient.addProperty("recipientId", String.valueOf(next++));
            if (!recipient.has("recipientIdGuid")) recipient.addProperty("recipientIdGuid", UUID.randomUUID().toString());
            if (envelopeStatus != null) {
                String status = str(recipient, "status");
                boolean signed = "completed".equalsIgnoreCase(status) || "signed".equalsIgnoreCase(status);
                recipient.addProperty("status", signed ? "completed" : envelopeStatus);
            }
            for (JsonObject tab : tabs(recipient)) {
                if (!tab.has("tabId")) tab.addProperty("tabId", UUID.randomUUID().toString());
                if (!tab.has("documentId") && firstDocument != null) tab.addProperty("documentId", firstDocument);
                tab.addProperty("recipientId", str(recipient, "recipientId"));
            }
        }
    }

    /** Keeps the images sent for a recipient's tabs (by tabId) and its photo (by recipientId). */
    private void keepImages(String envelopeId, JsonObject recipient, Map<String, byte[]> parts) {
        for (JsonObject tab : tabs(recipient)) {
            byte[] image = parts.get("tabId:" + str(tab, "tabId"));
            if (image != null) {
                filesOf(envelopeId).put(str(tab, "tabId"), image);
                tab.addProperty("status", "signed");
            }
        }
        byte[] photo = parts.get("recipientId:" + str(recipient, "recipientId"));
        if (photo != null) filesOf(envelopeId).put("photo:" + str(recipient, "recipientId"), photo);
    }

    /** An envelope is completed once every signer and in-person signer is. */
    private static void updateStatus(JsonObject envelope) {
        JsonObject recipients = envelope.getAsJsonObject("recipients");
        boolean anySigner = false;
        for (String type : Arrays.asList("signers", "inPersonSigners")) {
            if (!recipients.has(type)) continue;
            for (JsonElement signer : recipients.getAsJsonArray(type)) {
                anySigner = true;
                if (!"completed".equals(str(signer.getAsJsonObject(), "status"))) return;
            }
        }
        if (anySigner && "sent".equals(str(envelope, "status"))) {
            String now = Instant.now().toString();
            envelope.addProperty("status", "completed");
            envelope.addProperty("completedDateTime", now);
            envelope.addProperty("statusChangedDateTime", now);
        }
    }

    private Reply document(String ownerId, JsonArray documents, String documentId) {
        try {
            if (documentId.equals("combined")) {
                // The merged PDF holds only the envelope's or template's documents, in their
                // listed order, with no certificate of completion appended, which the real
                // combined download can include.
                PDFMergerUtility merger = new PDFMergerUtility();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                merger.setDestinationStream(out);
                for (JsonElement document : documents) {
                    merger.addSource(new ByteArrayInputStream(filesOf(ownerId).get(str(document.getAsJsonObject(), "documentId"))));
                }
                merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
                return new Reply(200, "application/pdf", out.toByteArray());
            }
        } catch (IOException e) {
            return Reply.error(400, "PDF_VALIDATION_FAILED", e.getMessage());
        }
        // The bytes come back exactly as they were uploaded or copied from the template, with no
        // tab values or signature images drawn onto the pages, unlike the real service, which
        // stamps these into the documents of a completed envelope.
        byte[] bytes = filesOf(ownerId).get(documentId);
        if (bytes == null) return Reply.error(400, "DOCUMENT_DOES_NOT_EXIST", "The document specified was not found.");
        return new Reply(200, "application/pdf", bytes);
    }

    /** Reads a JSON body, or a multipart one: its JSON part and its files keyed "documentId:N", "tabId:T", "recipientId:R". */
    private static JsonObject readBody(Request request, String jsonPart, Map<String, byte[]> files) {
        String contentType = String.valueOf(request.header("Content-Type"));
        if (!contentType.startsWith("multipart/")) return request.json();
        JsonObject json = null;
        try (MultipartReader reader = new MultipartReader(ResponseBody.create(request.body, MediaType.get(contentType)))) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                byte[] bytes = part.body().readByteArray();
                Map<String, String> params = new HashMap<>();
                Matcher m = DISPOSITION_PARAM.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                while (m.find()) params.put(m.group(1), m.group(2));
                if (jsonPart.equals(params.get("name"))) {
                    json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                for (String key : Arrays.asList("documentId", "tabId", "recipientId")) {
                    if (params.containsKey(key)) files.put(key + ":" + params.get(key), bytes);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        if (json == null) throw new IllegalArgumentException("The multipart body has no '" + jsonPart + "' part.");
        return json;
    }

    /** Adds the pages of a PDF to a document's JSON; returns their count. */
    private static int addPages(JsonObject document, byte[] pdf) {
        JsonArray pages = new JsonArray();
        try (PDDocument pd = PDDocument.load(pdf)) {
            int sequence = 1;
            for (PDPage page : pd.getPages()) {
                JsonObject item = new JsonObject();
                item.addProperty("pageId", UUID.randomUUID().toString());
                item.addProperty("sequence", String.valueOf(sequence++));
                item.addProperty("width", String.valueOf((int) page.getMediaBox().getWidth()));
                item.addProperty("height", String.valueOf((int) page.getMediaBox().getHeight()));
                item.addProperty("dpi", "72");
                pages.add(item);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a PDF: " + e.getMessage(), e);
        }
        document.add("pages", pages);
        return pages.size();
    }

    private Map<String, byte[]> filesOf(String ownerId) {
        return files.computeIfAbsent(ownerId, k -> new HashMap<>());
    }

    private static JsonObject recipient(JsonObject owner, String recipientId) {
        for (JsonObject recipient : recipients(owner.getAsJsonObject("recipients"))) {
            if (recipientId.equals(str(recipient, "recipientId"))) return recipient;
        }
        return null;
    }

    private static List<JsonObject> recipients(JsonObject recipients) {
        List<JsonObject> list = new ArrayList<>();
        if (recipients == null) return list;
        for (String type : RECIPIENT_TYPES) {
            if (recipients.has(type) && recipients.get(type).isJsonArray()) {
                for (JsonElement recipient : recipients.getAsJsonArray(type)) list.add(recipient.getAsJsonObject());
            }
        }
        return list;
    }

    private static String typeOf(JsonObject recipients, JsonObject recipient) {
        for (String type : RECIPIENT_TYPES) {
            if (recipients.has(type) && recipients.getAsJsonArray(type).contains(recipient)) return type;
        }
        return null;
    }

    private static List<JsonObject> tabs(JsonObject recipient) {
        List<JsonObject> list = new ArrayList<>();
        if (!recipient.has("tabs") || !recipient.get("tabs").isJsonObject()) return list;
        for (Map.Entry<String, JsonElement> type : recipient.getAsJsonObject("tabs").entrySet()) {
            if (!type.getValue().isJsonArray()) continue;
            for (JsonElement tab : type.getValue().getAsJsonArray()) list.add(tab.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject errorDetails(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("message", message);
        return error;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
