/*
 * Keeps the access-token record in the database through the DatabaseHelper singleton: saveToken
 * writes a row, getToken reads back the first row of the table, and clearToken deletes whatever
 * getToken returns. Failures are only printed or logged, so no method signals an error to its
 * caller.
 */
package app.chat2;

import com.belralor.booking.login.entity.AccessTokenEntity;
import com.belralor.booking.util.CryptoUtils;

import app.log2.Logger2;

import java.sql.SQLException;
import java.util.List;

public class AccessTokenStore {

    public static void clearToken() {
        try {
            getHelper().getAccessTokenDao().delete(getToken());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DatabaseHelper getHelper() {
        return DatabaseHelper.getInstance();
    }

    public static AccessTokenEntity getToken() {
        try {
            // Uses an unfiltered query and returns its first row, or null when the table is empty
            // or the query fails; callers cannot tell those two cases apart.
            List<AccessTokenEntity> tokens = getHelper().getAccessTokenDao().queryBuilder().query();
            if (tokens != null && tokens.size() > 0) return tokens.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存token等秘钥信息
     */
    public static void saveToken(String access_token, String token, String cid) {
        try {
            DatabaseHelper helper = getHelper();
            AccessTokenEntity accessTokenEntity = new AccessTokenEntity();
            // Only the access token is DES-encrypted with a fixed key string before storage; token
            // and cid are stored exactly as passed in.
            accessTokenEntity.setAccess_token(CryptoUtils.desEncrypt(access_token, "DES_KEY_PLACEHOLDER"));
            accessTokenEntity.setToken(token);
            accessTokenEntity.setCid(cid);
            helper.getAccessTokenDao().createOrUpdate(accessTokenEntity);
        }catch (Exception e){
            Logger2.logException(e);
        }
    }
}
