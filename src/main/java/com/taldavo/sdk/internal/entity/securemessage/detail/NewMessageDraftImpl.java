/*
 * A draft for starting a conversation: it passes no source message and the action "New" up the
 * addressable draft chain, and checks and casts the topic type before storing it.
 */
package com.taldavo.sdk.internal.entity.securemessage.detail;

import android.content.Context;

import com.taldavo.sdk.entity.securemessage.TopicType;
import com.taldavo.sdk.entity.securemessage.detail.NewMessageDraft;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.securemessage.TopicTypeImpl;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NewMessageDraftImpl extends AddressableMessageDraftImpl implements NewMessageDraft {

    public static final AbsParcelableEntity.Creator<NewMessageDraftImpl> CREATOR = new AbsParcelableEntity.Creator<>(NewMessageDraftImpl.class);

    public NewMessageDraftImpl(Context context,
            List<String> attachmentFormats,
            int attachmentMax) {
        super(context, null, "New", attachmentFormats, attachmentMax);
    }

    @Override
    public void setTopicType(TopicType topicType) {
        // A null topicType throws here, before the cast. A TopicType that is not a TopicTypeImpl
        // then throws ClassCastException.
        Intrinsics.checkParameterIsNotNull(topicType, "topicType");
        super.setTopicType((TopicTypeImpl) topicType);
    }
}
