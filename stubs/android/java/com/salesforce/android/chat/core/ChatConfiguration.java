// Stand-in for the Salesforce chat SDK's chat configuration, which no registry serves: the deployment to reach and the visitor data sent with a session.
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.ChatEntity;
import com.salesforce.android.chat.core.model.ChatEntityField;
import com.salesforce.android.chat.core.model.ChatUserData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ChatConfiguration {
    private final String orgId;
    private final String buttonId;
    private final String deploymentId;
    private final String liveAgentPod;
    private final List<ChatUserData> userData;
    private final List<ChatEntity> entities;

    private ChatConfiguration(Builder builder) {
        this.orgId = builder.orgId;
        this.buttonId = builder.buttonId;
        this.deploymentId = builder.deploymentId;
        this.liveAgentPod = builder.liveAgentPod;
        this.userData = builder.userData;
        this.entities = builder.entities;
    }

    /** A deployment is reachable only with all four ids set. */
    boolean isComplete() {
        return !isEmpty(orgId) && !isEmpty(buttonId) && !isEmpty(deploymentId) && !isEmpty(liveAgentPod);
    }

    /** Verification passes when every record field is filled from visitor data that the session sends. */
    public boolean isVerified() {
        for (ChatEntity entity : entities) {
            for (ChatEntityField field : entity.getChatEntityFields()) {
                if (!userData.contains(field.getChatUserData())) {
                    return false;
                }
            }
        }
        return isComplete();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static final class Builder {
        private final String orgId;
        private final String buttonId;
        private final String deploymentId;
        private final String liveAgentPod;
        private List<ChatUserData> userData = Collections.emptyList();
        private List<ChatEntity> entities = Collections.emptyList();

        public Builder(String orgId, String buttonId, String deploymentId, String liveAgentPod) {
            this.orgId = orgId;
            this.buttonId = buttonId;
            this.deploymentId = deploymentId;
            this.liveAgentPod = liveAgentPod;
        }

        public Builder chatUserData(ChatUserData... data) {
            this.userData = Arrays.asList(data);
            return this;
        }

        public Builder chatEntities(ChatEntity... chatEntities) {
            this.entities = Arrays.asList(chatEntities);
            return this;
        }

        /**
         * This stub ignores the name, while the Salesforce SDK's builder sets the visitor name
         * that the agent sees.
         */
        public Builder visitorName(String name) {
            return this;
        }

        public ChatConfiguration build() {
            return new ChatConfiguration(this);
        }
    }
}
