/*
 * Keeps long values in a concurrent map under keys built by joining prefix, tag and key. For
 * example, prefix "p", tag 3 and key "ab" give "p3ab". getValue stores 0 for unknown keys, and
 * after setPrefix, entries stored under the old prefix are no longer found.
 */
package im.socket;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class KeyedLongStore {
    public ConcurrentMap<String,Long> values;
    public String prefix;

    public KeyedLongStore(String prefix){
        this.values = new ConcurrentHashMap<>();
        this.prefix = prefix;
    }

    private String buildKey(int tag,String key){
        return prefix + tag + key;
    }

    public void putValue(int tag,String key,long data){
        values.put(buildKey(tag,key),data);
    }

    public long getValue(int tag,String key){
        Long data = values.get(buildKey(tag,key));
        if(data == null){
            // putIfAbsent keeps a value that another thread stored after the get above, so the
            // result is either that value or the new 0.
            Long prev = values.putIfAbsent(buildKey(tag,key),0L);
            data = prev != null ? prev : 0L;
        }
        return data;
    }

    public void removeValue(int tag,String key){
        String sendKey = buildKey(tag,key);
        Long priority = values.get(sendKey);
        if(priority != null)
            values.remove(sendKey);
    }

    public void removeByKeyPart(String key){
        for(String storeKey : values.keySet()){
            if (storeKey.contains(key)){
                values.remove(storeKey);
                break;
            }
        }
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
