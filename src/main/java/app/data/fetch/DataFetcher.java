package app.data.fetch;

import app.io.ByteSource;

import java.io.IOException;

/**
 * Each fetcher shown here opens a new stream on every call to load.
 */
public interface DataFetcher {
    /**
     * Attempts to fetch data from the given data source.
     *
     * @throws IOException If an error occurs while opening the data.
     */
    ByteSource load() throws IOException;
}
