/*
 * Collects Wi-Fi scans for each device record key until 40 scans are stored, then reduces them to
 * a JSON list of frequently seen, strong and steady access points that a caller can lock as a
 * location. recordScan merges each scan into the in-memory records map. That map mirrors an
 * encoded, encrypted file under cacheDir named after the key. The scan counter, a distance counter
 * and the locked location live in SharedPreferences under the same key. Once the counter reaches
 * 40 and no location is locked, recordScan returns true, and getWlanLocation runs computeLocation;
 * clearAll wipes file, preferences and cache when too few access points qualify. After
 * saveLocation stores a value, getWlanLocation returns null and recordScan returns false until
 * that value is removed.
 */
package nav.direction;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 缓存wlan mac信息
 */
@Instrumented
public class WifiRecordCache {
    public static final String TAG = "jh";

    public Context context;
    /**
     * The outer key is the record key from WifiInfoUtil and the inner key is a MAC without colons.
     * An outer entry is filled lazily from the file on first use and dropped by clearAll.
     */
    public HashMap<String, HashMap<String, WifiEntry>> records = new HashMap<>();
    /**
     * Stays null if both directory lookups in the constructor throw.
     */
    public File cacheDir;


    public WifiRecordCache(@NonNull Context context) {
        this.context = context;
        try {
            // Falls back to the app files directory when the data directory lookup throws. Both
            // choices use a TXWF subfolder, and the record file for a key is that folder plus the
            // key.
            this.cacheDir = new File(FileUtil.getDir(context, "data"),"TXWF");
        } catch (Throwable e) {
            try {
                this.cacheDir = new File(context.getFilesDir(), "TXWF");
            } catch (Throwable e1) {
                NaviLogger.error(TAG, "", e1);
            }
        }
    }

    /*
     *  单个mac的扫描次数及信号值记录
     * */
    public class WifiEntry {
        public String mac;
        /**
         * Number of sightings merged for this MAC. Merging adds one RSSI to levels per sighting,
         * while a loaded entry takes count and levels as stored.
         */
        public int count;
        public ArrayList<Integer> levels;

        /**
         * A first sighting: count 1 and a single RSSI level in dBm.
         */
        private WifiEntry(@NonNull String mac, int level) {
            this.mac = mac;
            this.count = 1;
            levels = new ArrayList<>();
            levels.add(level);
        }

        /**
         * Used when rebuilding an entry from the record file.
         */
        private WifiEntry(@NonNull String mac, int count, @NonNull ArrayList<Integer> levels) {
            this.mac = mac;
            this.count = count;
            this.levels = levels;
        }

        public static boolean isValid(WifiEntry entry) {
            return entry.checkValid();
        }

        private boolean checkValid() {
            // Rejects a null, empty or listed fixed MAC string, a non-positive count and a missing
            // or empty level list. loadRecords drops every entry that fails this check.
            if (mac == null
                    || mac.equals("")
                    || mac.equals("000000000000")
                    || mac.equals("00-00-00-00-00-00")
                    || mac.equals("00:00:00:00:00:00")
                    || mac.equals("02:00:00:00:00:00")
                    || count <= 0
                    || levels == null
                    || levels.size() <= 0) {
                return false;
            }
            return true;
        }

        @Override
        @NonNull
        public String toString() {
            // Debug form such as aabbccddeeff$3$[-50, -52, -49].
            return mac + "$" + count + "$" + levels.toString();
        }
    }


    /**
     * 清除对应当前手机uuid的数据
     */
    public void clearAll() {
        // Clears every preference for this key, including the scan counter and the locked
        // location, deletes the record file and drops the cached map. The next recordScan
        // therefore starts a new sample from zero.
        String uuid = WifiInfoUtil.getRecordKey(context);
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(uuid, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, uuid, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
        FileUtil.delete(new File(cacheDir, uuid));
        this.records.remove(uuid);
    }


    public void removeLocation() {
        String uuid = WifiInfoUtil.getRecordKey(context);
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(uuid, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, uuid, Context.MODE_PRIVATE);
        // Only the locked location goes; the counter and records stay. If the counter is already
        // 40, the next recordScan returns true and getWlanLocation computes again.
        sp.edit().remove("tx_wifi_record_loc").apply();
    }


    public int incrementDistCount() {
        String uuid = WifiInfoUtil.getRecordKey(context);
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(uuid, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, uuid, Context.MODE_PRIVATE);
        // Read, add one, write back: a stored 2 is saved as 3 and 3 is returned. Nothing else in
        // this class reads this counter.
        int cnt = sp.getInt("tx_wifi_record_dist_count", 0);
        sp.edit().putInt("tx_wifi_record_dist_count", ++cnt).apply();
        return cnt;
    }


    public void resetDistCount() {
        String uuid = WifiInfoUtil.getRecordKey(context);
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(uuid, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, uuid, Context.MODE_PRIVATE);
        // Sets the counter to zero rather than removing the key, so a later read gives 0 either
        // way.
        sp.edit().putInt("tx_wifi_record_dist_count", 0).apply();
    }


    /*
     *  读取当前手机uuid对应的锁定位置
     * */
    public String getSavedLocation() {
        String res = "";
        try {
            String uuid = WifiInfoUtil.getRecordKey(context);
            SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(uuid, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, uuid, Context.MODE_PRIVATE);
            // An empty string means nothing is locked and is returned as is. Decoding failures are
            // logged and also give an empty string.
            String base64NModeStr = sp.getString("tx_wifi_record_loc", "");
            if (base64NModeStr.equals("")) {
                return res;
            }
            // Reverses saveLocation: Base64 decode, then decrypt. There is no ByteCodec step,
            // unlike the record file.
            byte[] mode4Bytes = CryptUtil.decrypt(Base64Util.Codec.decode(base64NModeStr), "<ENCRYPT_KEY>");
            res = new String(mode4Bytes, Charset.defaultCharset());
        } catch (Exception e) {
            NaviLogger.error(TAG, "wfr. get wlan lock str err.", e);
        }
        return res;
    }

    /**
     * 获取当前缓存的mac、信号值、统计数信息，
     * 1，仅在记录数已满且尚未保存锁定位置时计算，否则返回null
     * 2，有效mac过少时会清除当前数据
     */
    public String getWlanLocation() {
        String uuid = WifiInfoUtil.getRecordKey(this.context);
        if (!this.records.containsKey(uuid)) {
            // Loads the file only when the key is not yet cached. If there is no file, nothing is
            // cached and the method returns null below.
            this.loadRecords(uuid);
        }

        HashMap<String, WifiEntry> wifiRecords= this.records.get(uuid);
        if (null == wifiRecords) {
            return null;
        }

        // 获取配置
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(uuid, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, uuid, Context.MODE_PRIVATE);
        // The scan counter kept by recordScan, which stops increasing at 40.
        int recordNum = sp.getInt("tx_wifi_record_records", 0);
        String base64NModeStr = sp.getString("tx_wifi_record_loc", "");

        String location = null;
        // Computes only with a full sample of 40 scans and no locked location. In every other case
        // the result is null, including while sampling is still running.
        if (recordNum >= 40 && base64NModeStr.equals("")) {
            location = computeLocation(wifiRecords);
            if (location == null) {
                if (NaviLogger.isDebugEnabled()) {
                    NaviLogger.info(TAG, "wfr. too few valid mac:" + wifiRecords.toString());
                }
                // Too few reliable MACs, so the whole sample is discarded and recordScan starts a
                // fresh round of 40 scans.
                clearAll();
            }
        }
        return location;
    }

    /**
     * 写入记录
     */
    private void saveRecords(String uuid) {

        HashMap<String, WifiEntry> records = this.records.get(uuid);
        if (records == null) {
            return;
        }

        File targetFile = new File(cacheDir, uuid);
        if (!targetFile.exists()) {
            // Only the parent directory is created here; the file itself is produced by
            // FileUtil.writeString.
            targetFile.getParentFile().mkdirs();
        }
        StringBuilder res = new StringBuilder();
        for (String key : records.keySet()) {
            try {
                WifiEntry en = records.get(key);
                if (en == null) {
                    continue;
                }
                // Each entry is serialised as mac;count;l1,l2,... and the trailing comma is
                // swapped for a bar. For example, aabbccddeeff;2;-50,-52|.
                res.append(en.mac).append(";").append(en.count).append(";");
                for (Integer level : en.levels) {
                    res.append(level).append(",");
                }
                res.replace(res.length() - 1, res.length(), "|");
            } catch (Exception e) {
                NaviLogger.error(TAG, "wfr. write wifi list record err: ", e);
            }
        }
        if (res.length() > 0) {
            // Drops the final bar, so the text ends with the last level of the last entry.
            res.deleteCharAt(res.length() - 1);
        }
        String resultStr = res.toString();
        try {
            // Encoding order is ByteCodec, then encrypt, then Base64, and loadRecords reverses it
            // step by step. The whole map is re-serialised on every call, not only the new scan.
            byte [] mode1Bytes = ByteCodec.encode(resultStr.getBytes());
            byte [] mode3Bytes = CryptUtil.encrypt(mode1Bytes, "<ENCRYPT_KEY>");
            String base64NModeStr = Base64Util.Codec.encode(mode3Bytes);
            FileUtil.writeString(targetFile, base64NModeStr, false);
        } catch (Exception e) {
            NaviLogger.error(TAG, "wfr. write wifi list record err. ", e);
        }
    }

    public boolean recordScan(List<ScanResult> scanResults) {
        // A null or empty scan list records nothing and returns false.
        if (scanResults == null || scanResults.size() == 0) {
            return false;
        }

        // 采样条件限制
        if (!WifiInfoUtil.canRecord(context)
                ||  WifiInfoUtil.getSignalLevel(this.context) < -60) {
            return false;
        }

        boolean script_end = false;
        try {
            String uuid = WifiInfoUtil.getRecordKey(context);

            // 获取配置
            SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(uuid, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, uuid, Context.MODE_PRIVATE);
            int recordNum = sp.getInt("tx_wifi_record_records", 0);

            if (NaviLogger.isDebugEnabled()) {
                NaviLogger.debug(TAG, "wfr. record num = " + recordNum);
            }

            // Scans past the 40th are not stored. With a stored count of 39, this scan is appended
            // and the count becomes 40.
            if (recordNum < 40) {
                appendScans(uuid, scanResults);
                // +1
                sp.edit().putInt("tx_wifi_record_records", ++recordNum).apply();
            }

            // 读取位置值
            String locationStr = sp.getString("tx_wifi_record_loc", "");
            // True means a full sample exists and nothing is locked yet, so the caller may call
            // getWlanLocation. It stays true on later calls until a location is saved or the data
            // is cleared.
            if (recordNum >= 40 && locationStr.equals("")) {
                script_end = true;
            }
            return script_end;
        } catch (Exception e) {
            NaviLogger.error(TAG, "wfr. record wlan mac err: ", e);
        }
        // Reached only after an exception, which is logged and treated as no full sample.
        return false;
    }

    /*
     *  保存当前手机uuid对应的锁定位置
     * */
    public void saveLocation(int wifiListNum, String wifiListStr, String strategyVer) {
        try {
            // The stored text is count$list$version$save time in epoch milliseconds, and
            // getSavedLocation returns it as one string after decryption.
            final byte[] bytes = (wifiListNum +
                    "$" + wifiListStr +
                    "$" + strategyVer +
                    "$" + System.currentTimeMillis())
                    .getBytes();
            final byte[] mode3Bytes = CryptUtil.encrypt(bytes, "<ENCRYPT_KEY>");
            String base64Str = Base64Util.Codec.encode(mode3Bytes);
            String uuid = WifiInfoUtil.getRecordKey(context);
            SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(uuid, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, uuid, Context.MODE_PRIVATE);
            // A non-empty value here makes getWlanLocation skip computing and recordScan return
            // false.
            sp.edit().putString("tx_wifi_record_loc", base64Str).apply();
            if (NaviLogger.isDebugEnabled()) {
                NaviLogger.debug(TAG, "wfr. write wlan lock location." + wifiListStr);
            }
        } catch (Exception e) {
            NaviLogger.error(TAG, "wfr. write wlan lock location err ", e);
        }
    }

    /**
     * 1，添加wlan列表
     * 2，每次appendScans记录都会更新已添加的记录，新记录添加到列表中
     */
    private void appendScans(String uuid, @NonNull List<ScanResult> scanResults) {

        // Loads the file first, so a new scan merges into earlier data instead of replacing it
        // when saved.
        if (!this.records.containsKey(uuid)) {
            this.loadRecords(uuid);
        }

        HashMap<String, WifiEntry> records = this.records.get(uuid);
        if (records == null) {
            // No file existed, so an empty map is started and cached for this key.
            records = new HashMap<>();
            this.records.put(uuid, records);
        }

        mergeScanResults(records, scanResults);
        // Persists after every merge so the file matches the cached map.
        saveRecords(uuid);
    }

    /**
     * 调用该函数之前records不应为null，将sr合并至records中
     */
    private void mergeScanResults(@NonNull HashMap<String, WifiEntry> records, @NonNull List<ScanResult> sr) {
        for (ScanResult result : sr) {
            // Colons are stripped so keys match the stored MAC form. A MAC seen again gains one
            // count and one level; for example, count 2 with [-50, -52] plus -48 becomes count 3
            // with [-50, -52, -48].
            String mac = result.BSSID.replace(":", "");
            WifiEntry existingEntry = records.get(mac);
            if (existingEntry != null) {
                existingEntry.count++;
                existingEntry.levels.add(result.level);
            } else {
                records.put(mac, new WifiEntry(mac, result.level));
            }
        }
    }

    // 将文件数据读入records
    // 若数据格式有误或记录无效，则丢掉该条数据
    private void loadRecords(String uuid) {
        File targetFile = new File(cacheDir, uuid);
        if (!targetFile.exists()) {
            return;
        }
        final HashMap<String, WifiEntry> originMap = new HashMap<>();
        // Each file line is decoded on its own. A line that fails to decode is logged and skipped,
        // and inside a decoded line each record that fails to parse or validate is dropped alone.
        FileLineReader.readLines(targetFile, new FileLineReader.LineCallback() {
            @Override
            public void onLine(String line) {
                if (StringUtil.isEmpty(line)) {
                    return;
                }

                String resultStr = null;
                try {
                    final byte[] mode3Bytes = Base64Util.Codec.decode(line);
                    final byte[] mode1Bytes = CryptUtil.decrypt(mode3Bytes, "<ENCRYPT_KEY>");
                    final byte[] origin = ByteCodec.decode(mode1Bytes);
                    resultStr = new String(origin, Charset.defaultCharset());
                } catch (Exception e) {
                    NaviLogger.error(getTag(), "wfr. read wifi list record err. ", e);
                }
                if (StringUtil.isEmpty(resultStr)) {
                    return;
                }

                // Records are split on the bar, then fields on semicolons, then levels on commas,
                // mirroring saveRecords.
                String[] records = resultStr.split("\\|");
                for (String record : records) {
                    try {
                        String[] values = record.split(";");
                        String mac = values[0];
                        int count = Integer.parseInt(values[1]);
                        String[] levelStrs = values[2].split(",");
                        ArrayList<Integer> levels = new ArrayList<>();
                        for (String t : levelStrs) {
                            levels.add(Integer.parseInt(t));
                        }
                        WifiEntry entry = new WifiEntry(mac, count, levels);

                        if (WifiEntry.isValid(entry)) {
                            originMap.put(mac, entry);
                        }
                    } catch (Exception e) {
                        if (NaviLogger.isDebugEnabled()) {
                            NaviLogger.error(getTag(), "wfr. read wifi list record err: " + record, e);
                        }
                    }
                }
            }
        });
        // The key is cached even when no valid entry was read, so the file is not read again for
        // this key.
        this.records.put(uuid, originMap);
    }

    /**
     * 统计各mac的扫描次数、rssi均值及波动，筛选可信的mac并输出为json数组，
     * 可信mac过少时返回null
     */
    private String computeLocation(@NonNull HashMap<String, WifiEntry> records) {
        // An empty map has nothing to rank, so it gives null and getWlanLocation clears the data.
        if (records.size() <= 0) {
            return null;
        }

        ArrayList<ScanStat> scan = new ArrayList<>();

        // The three parallel arrays share the index of macs and hold each MAC's count, mean RSSI
        // and deviation around that mean. Sorted copies give the cut-off values.
        String[] macs = new String[records.keySet().size()];
        macs = records.keySet().toArray(macs);
        int[] scanTimes = new int[macs.length];
        double[] avgLevels = new double[macs.length];
        double[] levelStds = new double[macs.length];
        for (int i = 0; i < macs.length; i++) {
            WifiEntry entry = records.get(macs[i]);

            int[] levelIntList = new int[entry.levels.size()];
            for (int j = 0; j < entry.levels.size(); j++) {
                levelIntList[j] = entry.levels.get(j);
            }
            scanTimes[i] = entry.count;
            avgLevels[i] = MathUtil.average(levelIntList);
            levelStds[i] = MathUtil.deviationFrom(levelIntList, avgLevels[i]);
            scan.add(new ScanStat(macs[i], scanTimes[i], avgLevels[i], levelStds[i]));
        }

        int[] scanTimesCopy = Arrays.copyOf(scanTimes, scanTimes.length);
        double[] avgLevelsCopy = Arrays.copyOf(avgLevels, avgLevels.length);
        double[] levelStdsCopy = Arrays.copyOf(levelStds, levelStds.length);
        Arrays.sort(scanTimesCopy);
        Arrays.sort(avgLevelsCopy);
        // Cut-offs are taken by index from the sorted copies: count at n/2, mean RSSI at n/10 and
        // deviation at 9n/10. With 20 MACs that is the 11th smallest count, the 3rd weakest mean
        // and the 19th smallest deviation.
        Arrays.sort(levelStdsCopy);

        // 次数过滤，不得小于次数中位数
        int scanTimesLimit = scanTimesCopy[scanTimesCopy.length / 2];
        // 均值过滤，rssi均值的下10%线
        double avgLevelsLimit = avgLevelsCopy[avgLevelsCopy.length / 10];
        // 波动过滤，rssi波动的上10%线
        double levelStdsLimit = levelStdsCopy[levelStdsCopy.length * 9 / 10];

        // 按均值从大到小排序
        Collections.sort(scan, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ScanStat stat1 = (ScanStat) o1;
                ScanStat stat2 = (ScanStat) o2;
                // Strongest mean RSSI first, so the JSON lists MACs from strongest to weakest.
                return Double.compare(stat2.avgRssi, stat1.avgRssi);
            }
        });

        ArrayList<Integer> selectedScanTimes = new ArrayList<>(scan.size());
        // 可信度过滤，不满足次数、均值、波动条件，则不可信
        for (int i = 0; i < scan.size(); i++) {
            // A MAC is kept only if it passes all three cut-offs. The counts of kept MACs are
            // collected for the second pass.
            if (isUnreliable(scanTimesLimit, avgLevelsLimit, levelStdsLimit, scan.get(i), records.get(scan.get(i).mac))) {
                continue;
            }
            scan.get(i).selected = true;
            selectedScanTimes.add(scan.get(i).scanCount);
        }
        // At least four reliable MACs are required.
        if (selectedScanTimes.size() <= 3) {
            return null;
        }

        // 波动过滤（扫描次数波动大时只保留扫描次数高于85%分位的）
        int[] selectedScanTimesArray = new int[selectedScanTimes.size()];
        for (int i = 0; i < selectedScanTimes.size(); i++) {
            selectedScanTimesArray[i] = selectedScanTimes.get(i);
        }
        double scanTimeStd = MathUtil.deviation(selectedScanTimesArray);
        Arrays.sort(selectedScanTimesArray);
        // Index 17n/20 is roughly the 85th percentile. With 40 selected MACs it is index 34, so at
        // most the five counts above it can stay.
        int upperScanNum = selectedScanTimesArray[selectedScanTimesArray.length * 17 / 20];
        // Only when the selected counts spread by more than 6 is the list cut to MACs strictly
        // above that percentile count, and four must remain. With 26 or fewer selected MACs, at
        // most three positions lie above the index, so this branch then always returns null.
        if (scanTimeStd > 6) {
            int remainWifiNum = 0;
            for (int i = 0; i < scan.size(); i++) {
                if (!scan.get(i).selected) {
                    continue;
                }
                if (scan.get(i).scanCount <= upperScanNum) {
                    scan.get(i).selected = false;
                } else {
                    remainWifiNum++;
                }
            }
            if (remainWifiNum <= 3) {
                return null;
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Mean RSSI is printed with no decimals; for example, -55.4 becomes -55. Output looks like
        // [{"mac":"aabbccddeeff","rssi":-55,"scTimes":12},...].
        DecimalFormat df = new DecimalFormat("0");
        for (int i = 0; i < scan.size(); i++) {
            if (!scan.get(i).selected) {
                continue;
            }
            WifiEntry en = records.get(scan.get(i).mac);
            sb.append("{\"mac\":\"");
            sb.append(en.mac.replace(":",""));
            sb.append("\",");
            sb.append("\"rssi\":");
            sb.append(df.format(scan.get(i).avgRssi));
            sb.append(",");
            sb.append("\"scTimes\":");
            sb.append(en.count);
            sb.append("},");
        }
        if (sb.length() > 0) {
            // Removes the comma after the last object. At least four objects were appended by this
            // point.
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Per-MAC statistics used for sorting and filtering. selected marks the MACs kept for output
     * and starts false.
     */
    public class ScanStat {
        public String mac;
        public int scanCount;
        public double avgRssi;
        public double rssiStdDev;
        public boolean selected;

        private ScanStat(String mac, int scanCount, double avgRssi, double rssiStdDev) {
            this.mac = mac;
            this.scanCount = scanCount;
            this.avgRssi = avgRssi;
            this.rssiStdDev = rssiStdDev;
            this.selected = false;
        }
    }

    /**
     * A MAC is unreliable if it has no entry, fewer sightings than the count cut-off, a weaker
     * mean than the RSSI cut-off or a larger deviation than the deviation cut-off. Values equal to
     * a cut-off pass.
     */
    private boolean isUnreliable(int scanTimesLimit, double avgLevelsLimit, double levelStdsLimit, ScanStat scanTemp, WifiEntry srcEntry){
        if (srcEntry == null) {
            return true;
        }
        if (srcEntry.count < scanTimesLimit) {
            return true;
        }
        if (scanTemp.avgRssi < avgLevelsLimit) {
            return true;
        }
        if (scanTemp.rssiStdDev > levelStdsLimit) {
            return true;
        }
        return false;
    }

    public static String getTag() {
        return TAG;
    }
}
