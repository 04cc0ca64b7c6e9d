/*
 * Redirects or fakes HTTP responses for testing. A request whose usemock header is true is sent to
 * the mock server instead of the REST host. Otherwise the app's external files directory is
 * scanned for marker files. A match ending in .online_enable.txt also redirects to the mock
 * server, and a match ending in .local_enable.txt is read and returned as a JSON 200 response
 * without any network call. With no match, the request passes through unchanged.
 */
package com.belralor.booking.http;

import android.content.Context;
import android.text.TextUtils;

import com.belralor.booking.app.DiDaApplicationLike;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LocalMockInterceptor implements Interceptor {

    public enum MockType {
        NONE, PLAT, LOCAL;

        /**
         * Enum constants are single shared objects, so setPath on LOCAL changes state that every
         * caller sees; intercept reads it under a lock.
         */
        public String path;

        public MockType setPath(String path) {
            this.path = path;
            return this;
        }
    }

    public final String TAG = "LocalMockInterceptor";

    public final String MOCK_BASE_URL = "http://pass.mock-server.example/plat-harley-api/v1/mock/app/";

    /**
     * Lines are joined without separators; on a read error, whatever was read so far, possibly
     * nothing, is returned.
     */
    public static String readFile(String fileName) {

        File file = new File(fileName);

        StringBuffer buffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String cline = "";
            while ((cline = bufferedReader.readLine()) != null) {
                buffer.append(cline);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer.toString();
    }

    public final Request rewriteToMock(Request originRequest) {
        String originUrlStr = originRequest.url().toString();
        String hostUrl = HostConfig.getInstance().getHostUrl(HostType.REST);
        // Only the REST host prefix is replaced; a URL that does not contain it is left as it is.
        String mockUrl = originUrlStr.replace(hostUrl, MOCK_BASE_URL);
        Request.Builder builder = originRequest.newBuilder();
        builder = builder.url(mockUrl);
        return builder.build();
    }

    public final MockType resolveMockType(String requestPath) {

        if (TextUtils.isEmpty(requestPath)) {
            return MockType.NONE;
        }
        String mockDirectory = getMockDir(DiDaApplicationLike.context);
        File mockDirectoryFile = new File(mockDirectory);
        if (!mockDirectoryFile.isDirectory()) {
            return MockType.NONE;
        }
        File[] files = mockDirectoryFile.listFiles();
        if (files == null || files.length == 0) {
            return MockType.NONE;
        }

        MockType checkResult = MockType.NONE;

        // For example, the path /v1/order/detail becomes _v1_order_detail, which a file named
        // order_detail.local_enable.txt matches because its name without the suffix ends that
        // string.
        String checkRequestPath = requestPath.replace("/", "_");
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            String fileName = file.getName();
            if (fileName.endsWith(".online_enable.txt")) {
                String checkFileName = fileName.substring(0, fileName.length() - ".online_enable.txt".length());
                if (checkRequestPath.endsWith(checkFileName)) {
                    // An online match ends the scan at once. Local matches keep scanning, so a
                    // later local match overrides an earlier one and a later online match still
                    // wins.
                    checkResult = MockType.PLAT;
                    break;
                }
            }

            if (fileName.endsWith(".local_enable.txt")) {
                String checkFileName = fileName.substring(0, fileName.length() - ".local_enable.txt".length());
                if (checkRequestPath.endsWith(checkFileName)) {
                    checkResult = MockType.LOCAL.setPath(fileName);
                }
            }
        }
        return checkResult;
    }

    public String getMockDir(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String mockHeader = request.header("usemock");
        boolean useMock = "true".equals(mockHeader);
        if (useMock) {//如果直接手动配置了正在使用mock, 那么url重写到mock，测试用
            return chain.proceed(rewriteToMock(request));
        }

        String path = request.url().url().getPath();
        MockType mockType;
        String mockPath;
        // Resolving the type and reading its path happen together so that another thread cannot
        // change LOCAL's path in between.
        synchronized (MockType.class) {
            mockType = resolveMockType(path);
            mockPath = mockType.path;
        }
        if (MockType.PLAT == mockType) {
            return chain.proceed(rewriteToMock(request));
        }

        if (MockType.NONE == mockType) {
            return chain.proceed(request);
        }

        // The response body is the content of the matched marker file itself.
        String contentPath = getMockDir(DiDaApplicationLike.context) + File.separator + mockPath;
        String content = readFile(contentPath);

        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        ResponseBody body = ResponseBody.create(contentType, content);
        // The fake response reports HTTP/2, message mock and status 200, whatever the file holds.
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_2).message("mock").body(body).code(200).build();

        return response;
    }

}
