/*
 * Extends the SMS login request with a ticket, guide text and a list of related email items for an
 * email guide step; all three travel as extras beside the inherited SMS fields.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.server.response.ItemListResponse;

import java.util.ArrayList;

public class EmailGuideRequest extends SmsLoginRequest {

    public String ticket;
    public String guideText;
    public ArrayList<ItemListResponse.ListItem> relatedEmails;

    public EmailGuideRequest(Intent intent) {
        super(intent);

        ticket = getStringParam(intent, IntentExtra.TICKET);
        guideText = getStringParam(intent, IntentExtra.GUIDE_TEXT);
        // The list travels as a Serializable extra and is cast back, unchecked, to an ArrayList of
        // list items.
        relatedEmails = (ArrayList) getSerializableParam(intent, IntentExtra.RELATED_EMAIL_LIST);
    }

    public EmailGuideRequest(SmsLoginRequest request, String ticket, String guideText, ArrayList<ItemListResponse.ListItem> relatedEmails) {
        // The SMS copy constructor brings over the account, uid, source and shared flags object
        // before the email fields are set.
        super(request);
        this.ticket = ticket;
        this.guideText = guideText;
        this.relatedEmails = relatedEmails;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);
        putString(bundle, IntentExtra.TICKET, ticket);
        putString(bundle, IntentExtra.GUIDE_TEXT, guideText);
        putSerializable(bundle, IntentExtra.RELATED_EMAIL_LIST, relatedEmails);
    }
}
