/*
 * Reads and writes the locally stored access token through the ORMLite helper. Each method takes a
 * helper through getHelper and releases it in finally, which keeps OpenHelperManager's reference
 * count balanced. Saving encrypts the access token before the row is written, and clearing deletes
 * whatever row queryToken returns.
 */
package app.chat.db;

import com.belralor.booking.login.entity.AccessTokenEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import app.util2.CipherUtils;
import app.log2.Logger2;

import java.sql.SQLException;
import java.util.List;

public class AccessTokenDao {

    public static ImDatabaseHelper getHelper() {
        return OpenHelperManager.getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }

    public static void saveToken(String accessToken, String token ,String cid) {
        try {
            ImDatabaseHelper helper = getHelper();
            AccessTokenEntity entity = new AccessTokenEntity();
            // Only access_token is encrypted to hex; token and cid are stored as given.
            entity.setAccess_token(CipherUtils.desEncryptHex(accessToken,"DES_KEY_PLACEHOLDER"));
            entity.setToken(token);
            entity.setCid(cid);
            helper.getAccessTokenDao().createOrUpdate(entity);
        } catch (Exception e) {
            Logger2.error( e);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    public static AccessTokenEntity queryToken() {
        try {
            // Reads every row and returns the first one, or null when the table is empty or the
            // query throws.
            List<AccessTokenEntity> accessTokenEntities = getHelper().getAccessTokenDao().queryBuilder().query();
            if (accessTokenEntities != null && accessTokenEntities.size() > 0) {
                return accessTokenEntities.get(0);
            }
            return null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    public static void clearToken() {
        try {
            // queryToken takes and releases its own helper inside this call, so only this method's
            // single hold remains when delete runs.
            getHelper().getAccessTokenDao().delete(queryToken());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
