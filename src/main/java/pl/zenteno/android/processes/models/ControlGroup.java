package pl.zenteno.android.processes.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cgroup entry in the form "hierarchyId:subsystems:path", for example "4:memory:/app".
 */
public class ControlGroup implements Parcelable {
    public final int hierarchyId;
    public final String subsystems;
    public final String path;

    /**
     * Constructs ControlGroup instance from a line of columns separated with ":"
     *
     * @param line line to parse
     * @throws NumberFormatException     if first column cannot be parsed
     *                                   to int
     * @throws IndexOutOfBoundsException if line has fewer than 3 columns
     *                                   separated with ":"
     */
    protected ControlGroup(final String line) throws NumberFormatException, IndexOutOfBoundsException {
        // A colon inside the path splits it further, and only the third field is kept. Trailing
        // empty fields are dropped by split, so "4:memory:" yields two parts and throws.
        String[] parts = line.split(":");
        hierarchyId = Integer.parseInt(parts[0]);
        subsystems = parts[1];
        path = parts[2];
    }


    protected ControlGroup(Parcel in) {
        // The read order must match writeToParcel exactly.
        hierarchyId = in.readInt();
        subsystems = in.readString();
        path = in.readString();
    }

    public static final Creator<ControlGroup> CREATOR = new Creator<ControlGroup>() {
        @Override
        public ControlGroup createFromParcel(Parcel in) {
            return new ControlGroup(in);
        }

        @Override
        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hierarchyId);
        dest.writeString(subsystems);
        dest.writeString(path);
    }

    @Override
    public String toString() {
        // Prints the same colon-separated format the line constructor parses.
        return String.format("%d:%s:%s", hierarchyId, subsystems, path);
    }
}
