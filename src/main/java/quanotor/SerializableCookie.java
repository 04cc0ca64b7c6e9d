/*
 * Makes an OkHttp Cookie Java-serializable by writing its fields by hand, since both Cookie
 * references are transient. The constructor stores the given cookie as sourceCookie.
 * Deserialization rebuilds one into cookie, and getCookie returns that rebuilt cookie when
 * present, else the source.
 */
package quanotor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableCookie
    implements Serializable
{

    public static final long serialVersionUID = 6374381323722046732L;
    public transient Cookie cookie;
    public final transient Cookie sourceCookie;

    public SerializableCookie(Cookie cookie1)
    {
        sourceCookie = cookie1;
    }

    /**
     * Reads in exactly writeObject's order: name, value, expiry, domain and path, then the secure,
     * httpOnly, hostOnly and persistent flags.
     */
    private void readObject(ObjectInputStream objectinputstream)
        throws IOException, ClassNotFoundException
    {
        String s = (String)objectinputstream.readObject();
        String s1 = (String)objectinputstream.readObject();
        long l = objectinputstream.readLong();
        String s2 = (String)objectinputstream.readObject();
        String s3 = (String)objectinputstream.readObject();
        boolean flag = objectinputstream.readBoolean();
        boolean flag1 = objectinputstream.readBoolean();
        boolean flag2 = objectinputstream.readBoolean();
        // the persistent flag is stored but not needed to rebuild the cookie
        objectinputstream.readBoolean();
        Cookie.Builder builder = (new okhttp3.Cookie.Builder()).name(s).value(s1).expiresAt(l);
        // A host-only cookie goes through hostOnlyDomain so it matches that exact host only.
        // Otherwise domain lets it match subdomains too.
        if(flag2)
        {
            builder = builder.hostOnlyDomain(s2);
        } else
        {
            builder = builder.domain(s2);
        }
        builder = builder.path(s3);
        if(flag)
            builder = builder.secure();
        if(flag1)
            builder = builder.httpOnly();
        cookie = builder.build();
    }

    private void writeObject(ObjectOutputStream objectoutputstream)
        throws IOException
    {
        // getCookie is used instead of sourceCookie because sourceCookie is null on a deserialized
        // instance, which lets such an instance be written again.
        Cookie c = getCookie();
        objectoutputstream.writeObject(c.name());
        objectoutputstream.writeObject(c.value());
        objectoutputstream.writeLong(c.expiresAt());
        objectoutputstream.writeObject(c.domain());
        objectoutputstream.writeObject(c.path());
        objectoutputstream.writeBoolean(c.secure());
        objectoutputstream.writeBoolean(c.httpOnly());
        objectoutputstream.writeBoolean(c.hostOnly());
        objectoutputstream.writeBoolean(c.persistent());
    }

    public Cookie getCookie()
    {
        Cookie cookie1 = sourceCookie;
        Cookie cookie2 = cookie;
        if(cookie2 != null)
            cookie1 = cookie2;
        return cookie1;
    }
}
