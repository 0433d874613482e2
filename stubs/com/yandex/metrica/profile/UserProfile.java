// Stand-in for an AppMetrica user profile (no published library here): the updates applied, in order.
package com.yandex.metrica.profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserProfile {
    public final List<Attribute> updates;

    private UserProfile(List<Attribute> updates) {
        this.updates = Collections.unmodifiableList(new ArrayList<>(updates));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Attribute> updates = new ArrayList<>();

        public Builder apply(Attribute update) {
            updates.add(update);
            return this;
        }

        public UserProfile build() {
            return new UserProfile(updates);
        }
    }
}
