/* Stand-in for the Ionicons font of Android-Iconics (not served): its icons as plain characters. */
package com.mikepenz.ionicons_typeface_library;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;

public class Ionicons implements ITypeface {
    private static final Ionicons TYPEFACE = new Ionicons();

    public enum Icon implements IIcon {
        /**
         * Only three icons exist here, where the real font has hundreds.
         */
        ion_ios_cloud_download('\u2193'),
        ion_android_checkmark_circle('\u2713'),
        ion_load_c('\u2026');

        private final char character;

        Icon(char character) {
            this.character = character;
        }

        public String getFormattedName() {
            return "{" + name() + "}";
        }

        public String getName() {
            return name();
        }

        public char getCharacter() {
            return character;
        }

        public ITypeface getTypeface() {
            return TYPEFACE;
        }
    }

    public IIcon getIcon(String key) {
        return Icon.valueOf(key);
    }

    public HashMap<String, Character> getCharacters() {
        HashMap<String, Character> characters = new HashMap<>();
        for (Icon icon : Icon.values()) {
            characters.put(icon.name(), icon.character);
        }
        return characters;
    }

    public String getMappingPrefix() {
        return "ion";
    }

    public String getFontName() {
        return "Ionicons";
    }

    public String getVersion() {
        return "stand-in";
    }

    public int getIconCount() {
        return Icon.values().length;
    }

    public Collection<String> getIcons() {
        return getCharacters().keySet();
    }

    public String getAuthor() {
        return "";
    }

    public String getUrl() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getLicense() {
        return "";
    }

    public String getLicenseUrl() {
        return "";
    }

    /**
     * Returns the default typeface rather than the Ionicons font, so the characters draw as
     * ordinary glyphs.
     */
    public Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
