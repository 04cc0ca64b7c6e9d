package app.patch.robust;

import java.io.File;

/**
 * Robust 补丁来源：HotfixManager 下载好的补丁文件及其补丁 id，交给 PatchExecutor 加载。
 */
public class PatchSource {
    public final File patchFile;
    public final String patchId;

    public PatchSource(File patchFile, String patchId) {
        this.patchFile = patchFile;
        this.patchId = patchId;
    }

    public File getPatchFile() {
        return patchFile;
    }

    public String getPatchId() {
        return patchId;
    }
}
