/*
 * Stand-in for the host platform's temporary file cache: keeps the bytes of a file under a new id
 * until its timeout (in seconds) has passed, and gives a URL that carries the id.
 */
package kd.bos.cache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.form.control.UrlUtil;

public class TempFileCache {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The file name under the id, for as long as the file is kept. */
    private final DistributeSessionlessCache names = new DistributeSessionlessCache();

    public String saveAsFullUrl(String name, InputStream in, int timeout) {
        String id = UUID.randomUUID().toString().replace("-", "");
        try {
            files.put(id, in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        names.put(id, name, timeout);
        return "/tempfile/download.do?id=" + id;
    }

    /** The host's part: the bytes behind a URL this cache gave, or null when they are gone. */
    public InputStream getInputStream(String url) {
        String id = UrlUtil.getParam(url, "id");
        return id == null || names.get(id) == null ? null : new ByteArrayInputStream(files.get(id));
    }
}
