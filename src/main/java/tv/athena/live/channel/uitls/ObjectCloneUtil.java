/*
 * Writes the object into an in-memory byte buffer with ObjectOutputStream, then reads a fresh
 * object graph back from those bytes with ObjectInputStream.
 */
package tv.athena.live.channel.uitls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import tv.athena.easysignal.log.LogUtil;

/**
 * Deep copy of a Serializable object through Java serialization. Returns null for null, and also
 * when the copy fails (logged).
 */
public class ObjectCloneUtil {
    private static final String TAG = "ch==ObjectCloneUtil";

    @SuppressWarnings("unchecked")
    public static <T> T clone(T obj) {
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Throws if obj or anything it reaches is not Serializable, and the catch below turns
            // that into the logged null.
            oos.writeObject(obj);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            // The cast is unchecked, but deserialization rebuilds the class that was written, so
            // the copy has obj's class.
            T copy = (T) ois.readObject();
            ois.close();
            return copy;
        } catch (Exception e) {
            LogUtil.e(TAG, "clone failed: " + e);
            return null;
        }
    }
}
