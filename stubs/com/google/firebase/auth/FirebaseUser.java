// Stand-in for the Firebase Authentication client's user (see FirebaseAuth): the uid comes from
// the phone number, so the same number always signs in the same user.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(phoneNumber.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
