/*
 * Drives the plugin called "AmWell" through a Page that Page.signedIn has already signed in as a
 * test member, against the local backend. As used here, ok returns the payload of a successful
 * call and error returns the message of a failed one. Calls depend on the order they come in,
 * because the plugin holds state between them. createMessageDraft, createReply and createForward
 * each make the draft that setTopic, updateRecipient, the attachment calls and sendMessage then
 * act on. The message last fetched with fetchMessageDetails is the one replies, forwards and
 * fetchAttachment refer to. Subjects, streets and billing names carry a nanoTime suffix, so each
 * run can find its own records among those earlier runs left.
 */
package com.obleto.clh.view.plugins;

import com.obleto.clh.host.HostWebView;
import com.obleto.clh.host.Stubs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.obleto.clh.view.plugins.Page.error;
import static com.obleto.clh.view.plugins.Page.ok;
import static com.obleto.clh.view.plugins.Page.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** AmWell secure messages, pharmacy, payment method, insurance and health plans against the local backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {HostWebView.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AmWellAccountTest {
    /** A 1x1 PNG, as the page sends a picked image. */
    private static final String IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    // Returns the first message whose subject equals the given one, or null; optString yields an
    // empty string for a missing subject, so such entries are skipped rather than throwing.
    private static JSONObject bySubject(JSONArray messages, String subject) throws Exception {
        for (int i = 0; i < messages.length(); i++) {
            if (subject.equals(messages.getJSONObject(i).optString("subject"))) return messages.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void secureMessages() throws Exception {
        Page page = signedIn("pat.lee@example.com");
        // Paging needs startIndex; maxResults alone is rejected with the field named.
        assertEquals("Bad Input: startIndex", error(page.call("AmWell", "fetchInboxMessages", "{\"maxResults\":10}")));

        JSONArray inbox = ok(page.call("AmWell", "fetchInboxMessages", "{\"startIndex\":0,\"maxResults\":10}")).getJSONArray("messages");
        JSONObject followUp = bySubject(inbox, "Your visit follow-up");
        assertNotNull(inbox.toString(), followUp);
        // Read before any change, as the base for the count checked after the provider's message.
        int unread = ok(page.call("AmWell", "fetchUnreadMessagesCount", "{}")).getInt("count");

        // An id with no matching inbox message is reported as not found.
        assertEquals("Message Not Found", error(page.call("AmWell", "fetchMessageDetails", "{\"id\":99,\"messageType\":\"inbox\"}")));
        JSONObject detail = ok(page.call("AmWell", "fetchMessageDetails", "{\"id\":" + followUp.getInt("id") + ",\"messageType\":\"inbox\"}")).getJSONObject("message");
        assertTrue(detail.getString("messageBody").startsWith("Please let me know"));
        // Marks the follow-up read, so it no longer counts as unread.
        ok(page.call("AmWell", "updateMessageRead", "{\"id\":" + followUp.getInt("id") + "}"));
        // the provider writes: fetchNewMessages brings what came since the inbox was loaded, with the unread count
        String news = "Lab results " + System.nanoTime();
        // The step line names the sender and the recipient, then the subject and body split by a
        // bar.
        page.step("provider writes provider-1 member-1 " + news + "|Your results are normal.");
        JSONObject changes = ok(page.call("AmWell", "fetchNewMessages", "{}"));
        assertTrue(changes.toString(), bySubject(changes.getJSONArray("messages"), news).getBoolean("isUnread"));
        // Only messages that arrived after the inbox load come back, so the older follow-up is
        // absent.
        assertEquals(null, bySubject(changes.getJSONArray("messages"), "Your visit follow-up"));
        // For example, with 3 unread and the follow-up unread: marking it read gives 2, and the
        // new message gives 3 again.
        assertEquals(unread - (followUp.getBoolean("isUnread") ? 1 : 0) + 1, ok(page.call("AmWell", "fetchUnreadMessagesCount", "{}")).getInt("count"));

        // a new message to the first contact, with a topic and a picture
        JSONObject topics = ok(page.call("AmWell", "fetchAvailableTopics", "{}"));
        JSONObject contacts = ok(page.call("AmWell", "fetchMessageContacts", "{}"));
        assertEquals("General question", topics.getJSONArray("availableTopics").getJSONObject(0).getString("name"));
        assertEquals("Alex Morgan, MD", contacts.getJSONArray("messageContacts").getJSONObject(0).getString("name"));
        // A draft must exist before topic, recipient and attachments can be set on it.
        ok(page.call("AmWell", "createMessageDraft", "{}"));
        // the SDK sends no draft without topic and recipient
        assertTrue(error(page.call("AmWell", "sendMessage", "{\"subject\":\"Hello\",\"messageBody\":\"Anyone?\"}")).contains("messageDraft.recipientContact=FIELD_REQUIRED"));
        // Index 0 picks the topic and contact listed first above.
        ok(page.call("AmWell", "setTopic", "{\"topicId\":0}"));
        ok(page.call("AmWell", "updateRecipient", "{\"contactId\":0}"));
        ok(page.call("AmWell", "addAttachmentFromData", "{\"attachmentData\":\"" + IMAGE + "\",\"mimeType\":\"image/jpeg\",\"fileName\":\"rash\"}"));
        // Clearing and adding again leaves exactly one attachment, which the sent message's count
        // confirms.
        ok(page.call("AmWell", "clearAttachments", "{}"));
        ok(page.call("AmWell", "addAttachmentFromData", "{\"attachmentData\":\"" + IMAGE + "\",\"mimeType\":\"image/jpeg\",\"fileName\":\"rash\"}"));
        String subject = "Rash photo " + System.nanoTime();
        ok(page.call("AmWell", "sendMessage", "{\"subject\":\"" + subject + "\",\"messageBody\":\"It looks like this today.\"}"));

        // Finds this run's message among the sent ones by its unique subject.
        JSONObject sent = bySubject(ok(page.call("AmWell", "fetchSentMessages", "{\"startIndex\":0,\"maxResults\":10}")).getJSONArray("messages"), subject);
        assertTrue(sent.getBoolean("hasAttachment"));
        assertEquals(1, ok(page.call("AmWell", "fetchMessageDetails", "{\"id\":" + sent.getInt("id") + ",\"messageType\":\"sent\"}")).getJSONObject("message").getInt("noOfAttachments"));
        // attachmentId 0 refers to the first attachment of the message whose details were fetched
        // last.
        JSONObject attachment = ok(page.call("AmWell", "fetchAttachment", "{\"attachmentId\":0}"));
        assertEquals("rash.jpg", attachment.getString("name"));
        assertEquals("image/jpeg", attachment.getString("type"));
        assertTrue(attachment.getString("data").startsWith("/9j/")); // the picture went as a JPEG
        // one's own sent message takes no reply
        assertFalse(page.call("AmWell", "createReply", "{}").getBoolean("success"));

        // reply to the provider, forward to the other contact
        ok(page.call("AmWell", "fetchMessageDetails", "{\"id\":" + followUp.getInt("id") + ",\"messageType\":\"inbox\"}"));
        // Fetching the follow-up again makes it the message the reply and forward act on.
        ok(page.call("AmWell", "createReply", "{}"));
        // A reply draft takes no topic; only a new-message draft does.
        assertEquals("Draft Message Not Instance Of NewMessageDraft", error(page.call("AmWell", "setTopic", "{\"topicId\":0}")));
        ok(page.call("AmWell", "sendMessage", "{\"subject\":\"Your visit follow-up\",\"messageBody\":\"Much better, thanks.\"}"));
        ok(page.call("AmWell", "createForward", "{}"));
        ok(page.call("AmWell", "updateRecipient", "{\"contactId\":1}"));
        ok(page.call("AmWell", "sendMessage", "{\"subject\":\"Your visit follow-up\",\"messageBody\":\"For your records.\"}"));
        // The newest message comes first: index 0 is the forward and index 1 the reply.
        JSONArray sentNow = ok(page.call("AmWell", "fetchSentMessages", "{\"startIndex\":0,\"maxResults\":10}")).getJSONArray("messages");
        // the page sends the subject it shows; the reply goes to the sender, the forward to the chosen contact
        assertEquals("Much better, thanks.", sentNow.getJSONObject(1).getString("bodyPreview"));
        assertEquals("Alex Morgan, MD", sentNow.getJSONObject(1).getJSONArray("recipients").getString(0));
        assertEquals("For your records.", sentNow.getJSONObject(0).getString("bodyPreview"));
        assertEquals("Jordan Rivera, PhD", sentNow.getJSONObject(0).getJSONArray("recipients").getString(0));

        // delete the sent message
        assertEquals("Bad Input: folderType", error(page.call("AmWell", "deleteMessage", "{\"id\":0,\"folderType\":\"drafts\"}")));
        // The rash photo message is still in this list, since it was fetched before any delete.
        JSONObject again = bySubject(sentNow, subject);
        ok(page.call("AmWell", "deleteMessage", "{\"id\":" + again.getInt("id") + ",\"folderType\":\"sent\"}"));
        // After the delete, a fresh fetch no longer finds the subject.
        assertEquals(null, bySubject(ok(page.call("AmWell", "fetchSentMessages", "{\"startIndex\":0,\"maxResults\":10}")).getJSONArray("messages"), subject));
    }

    @Test
    public void pharmacyAndShippingAddress() throws Exception {
        Page page = signedIn("pat.lee@example.com");
        JSONObject states = ok(page.call("AmWell", "fetchPharmacySearchStates", "{}"));
        assertEquals(3, states.getInt("count"));
        assertEquals("MA", states.getJSONArray("states").getJSONObject(0).getString("code"));

        // A latitude without a longitude is rejected.
        assertEquals("Bad Input", error(page.call("AmWell", "fetchPharmacies", "{\"latitude\":42.35}")));
        JSONObject near = ok(page.call("AmWell", "fetchPharmacies", "{\"latitude\":42.355,\"longitude\":-71.05,\"radius\":5}"));
        // A radius search around these coordinates finds two pharmacies, and the zip search below
        // finds one.
        assertEquals(2, near.getInt("count"));
        JSONObject found = ok(page.call("AmWell", "fetchPharmacies", "{\"zipCode\":\"02116\",\"city\":\"Boston\",\"stateCode\":\"MA\"}"));
        assertEquals(1, found.getInt("count"));
        assertEquals("Back Bay Drugs", found.getJSONArray("pharmacies").getJSONObject(0).getString("name"));
        // Of the two ids, only 0 is accepted as the preferred pharmacy here.
        assertEquals("Bad Input", error(page.call("AmWell", "updatePreferredPharmacy", "{\"id\":1}")));
        assertEquals(true, ok(page.call("AmWell", "updatePreferredPharmacy", "{\"id\":0}")).getBoolean("status"));
        JSONObject preferred = ok(page.call("AmWell", "fetchPreferredPharmacy", "{}"));
        assertEquals("Back Bay Drugs", preferred.getString("name"));

        // The remainder gives a street number from 0 to 999, for example 123 Elm St, so each run
        // writes a different address.
        String street = System.nanoTime() % 1000 + " Elm St";
        JSONObject address = new JSONObject().put("addressOne", "").put("city", "Boston").put("zip", "02110").put("countryCode", "US").put("stateCode", "MA");
        // The address travels as a JSON string inside the parameters, and an empty first line is
        // refused.
        JSONObject refused = page.call("AmWell", "updateShippingAddress", new JSONObject().put("address", address.toString()).toString());
        assertFalse(refused.getBoolean("success"));
        address.put("addressOne", street);
        assertEquals(true, ok(page.call("AmWell", "updateShippingAddress", new JSONObject().put("address", address.toString()).toString())).getBoolean("status"));
        JSONObject shipping = ok(page.call("AmWell", "fetchShippingAddress", "{}"));
        assertEquals(street, shipping.getString("addressOne"));
        assertEquals("MA", shipping.getJSONObject("state").getString("code"));
    }

    @Test
    public void paymentMethod() throws Exception {
        Page page = signedIn("pat.lee@example.com");
        // A missing card number is bad input, and a number too short to match a type is an invalid
        // card.
        assertEquals("Bad Input", error(page.call("AmWell", "creditCardTypeForNumber", "{}")));
        assertEquals("Invalid Card", error(page.call("AmWell", "creditCardTypeForNumber", "{\"cardNumber\":\"1234\"}")));
        JSONObject amex = ok(page.call("AmWell", "creditCardTypeForNumber", "{\"cardNumber\":\"378282246310005\"}"));
        // This number is typed as AMEX, whose security code has four digits.
        assertEquals(4, amex.getInt("cvvLength"));
        assertEquals("AMEX", amex.getString("displayName"));

        JSONObject card = new JSONObject().put("billingName", "Pat Lee").put("cardNumber", "4111111111111111").put("cvvCode", "123")
                .put("expMonth", 12).put("expYear", 2030)
                .put("billingAddress", new JSONObject().put("addressOne", "1 Main St").put("city", "Boston").put("zip", "02110")
                        .put("state", new JSONObject().put("code", "MA").put("name", "Massachusetts"))
                        .put("country", new JSONObject().put("code", "US").put("name", "United States")));
        // the SDK checks the card before sending it
        JSONObject invalid = page.call("AmWell", "updatePaymentMethod", new JSONObject().put("paymentMethod", new JSONObject(card.toString()).put("cardNumber", "4111").toString()).toString());
        assertTrue(error(invalid).contains("creditCardNumber"));
        String name = "Pat Lee " + System.nanoTime() % 1000;
        // put changes card itself; the billing name carries a suffix so the fetch below proves
        // this update was stored.
        JSONObject updated = ok(page.call("AmWell", "updatePaymentMethod", new JSONObject().put("paymentMethod", card.put("billingName", name).toString()).toString()));
        JSONObject payment = ok(page.call("AmWell", "fetchPayment", "{}"));
        assertEquals(name, payment.getString("billingName"));
        // Only the last four digits of the number come back.
        assertEquals("1111", payment.getString("lastDigits"));
        assertEquals("VISA", payment.getString("type"));
        assertEquals(12, payment.getInt("expirationMonth"));
        assertFalse(payment.getBoolean("expired"));
        assertEquals("Boston", payment.getJSONObject("billingAddress").getString("city"));
    }

    @Test
    public void insuranceAndHealthPlans() throws Exception {
        Page page = signedIn("pat.lee@example.com");
        JSONObject plans = ok(page.call("AmWell", "getHealthPlans", "{}"));
        assertEquals("Acme Health PPO", plans.getJSONArray("plans").getJSONObject(0).getString("name"));
        JSONObject subscription = ok(page.call("AmWell", "fetchHealthPlanSubscription", "{}"));
        assertEquals("Acme Health PPO", subscription.getJSONObject("healthPlan").getString("name"));
        assertEquals("ACM100200", subscription.getString("subscriberId"));
        assertEquals("Self", subscription.getString("relationship"));
        // a member without insurance: the call resolves with no subscription
        assertTrue(page.call("AmWell", "authenticateConsumerWithCredentails", "{\"userName\":\"casey.kim@example.com\",\"password\":\"Passw0rd!\"}").getBoolean("success"));
        // A length of 0 means the payload is an empty object.
        assertEquals(0, ok(page.call("AmWell", "fetchHealthPlanSubscription", "{}")).length());
        JSONObject update = page.call("AmWell", "updateHealthPlanSubscription", "{}");
        // Updating the subscription fails with a fixed message and code.
        assertEquals("not implemented", error(update));
        assertEquals("UNIMPLEMENTED", update.getJSONObject("error").getString("code"));
    }
}
