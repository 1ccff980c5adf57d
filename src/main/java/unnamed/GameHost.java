/*
 * Wraps one RecordStore handle. openStore must come before any other call, each later call works
 * on the store opened last, and closeStore drops the handle, so callers read and write text
 * records in open, use, close rounds.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps small text values in a record store, one open store at a time: GameScreen keeps the
 * plays left in "TryTimes" and ScoreAccount the points in "GameBean".
 */
public final class GameHost
{
    private RecordStore store;

    /**
     * The store is created when it is missing.
     */
    public void openStore(String name) throws RecordStoreException
    {
        store = RecordStore.openRecordStore(name, true);
    }

    public boolean hasRecord(int id) throws RecordStoreException
    {
        try
        {
            // getRecordSize serves only as a probe: a missing id throws InvalidRecordIDException,
            // which reads as false, while other store errors still propagate.
            store.getRecordSize(id);
            return true;
        }
        catch(InvalidRecordIDException _ex)
        {
            return false;
        }
    }

    public String getRecord(int id) throws RecordStoreException
    {
        byte data[] = store.getRecord(id);
        // An empty record comes back null and reads as "".
        return data == null ? "" : new String(data);
    }

    /**
     * A record that does not exist yet is added; a new store numbers its first record 1.
     */
    public void setRecord(int id, String value) throws RecordStoreException
    {
        byte data[] = value.getBytes();
        if(hasRecord(id))
            store.setRecord(id, data, 0, data.length);
        else
            store.addRecord(data, 0, data.length);
    }

    public void closeStore() throws RecordStoreException
    {
        if(store != null)
            store.closeRecordStore();
        store = null;
    }
}
