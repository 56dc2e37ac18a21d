// Stand-in for the game's FullName, written from this mod's calls.
package com.fs.starfarer.api.characters;

public class FullName {
    private String first = "", last = "";

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getFullName() {
        return (first + " " + last).trim();
    }

    public static enum Gender {
        MALE, FEMALE, ANY;
    }
}
