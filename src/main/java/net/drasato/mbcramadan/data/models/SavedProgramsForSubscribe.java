/*
 * Wraps a list of ProgramEntry objects as one object; the constructor and the setter keep the
 * passed list itself, so later changes to that list show here, and the no-argument constructor
 * leaves it null.
 */
package net.drasato.mbcramadan.data.models;

import java.util.ArrayList;

public class SavedProgramsForSubscribe {
    private ArrayList<ProgramEntry> programEntryArrayList;

    public SavedProgramsForSubscribe() {
    }

    public SavedProgramsForSubscribe(ArrayList<ProgramEntry> programsForSubscribeList) {
        this.programEntryArrayList = programsForSubscribeList;
    }

    public ArrayList<ProgramEntry> getProgramEntryArrayList() {
        return programEntryArrayList;
    }

    public void setProgramEntryArrayList(ArrayList<ProgramEntry> programEntryArrayList) {
        this.programEntryArrayList = programEntryArrayList;
    }
}
