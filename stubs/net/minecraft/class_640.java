// Stand-in for the game's tab list entry. With no skin server here, its skin is the default one of its profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public class_8685 method_52810() {
        return class_310.method_1551().method_1582().method_52862(profile);
    }
}
