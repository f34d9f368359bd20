package net.drasato.mbcramadan.data.models;

/**
 * One azan sound choice. fileName holds the name shown to the user, id is the raw resource id of
 * the sound, and checked marks the chosen one.
 */
public class AzanSoundFile {
    private String fileName;
    private boolean checked;
    private int id;

    public AzanSoundFile(String fileName, boolean checked, int id) {
        this.fileName = fileName;
        this.checked = checked;
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }
}
