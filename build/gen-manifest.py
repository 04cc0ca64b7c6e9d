#!/usr/bin/env python3
"""Writes src/main/AndroidManifest.xml: the Application and every concrete activity, service, receiver and
provider among the compiled classes (usage: build/gen-manifest.py target/classes, after a build).
The special entries (launcher, deep link, provider authorities) are listed in EXTRA below, and the library
components the app's jobs reach in LIBRARY and MERGED."""
import glob, os, subprocess, sys
import xml.etree.ElementTree as ET
here = os.path.dirname(os.path.abspath(__file__))
root = os.path.dirname(here)
classes = sys.argv[1] if len(sys.argv) > 1 else os.path.join(root, 'target/classes')
PKG = 'com.belralor.booking'
lines = subprocess.run([sys.executable, os.path.join(here, 'components.py'), classes],
                       capture_output=True, text=True, check=True).stdout.split('\n')
# what the code implies beyond a plain entry: filters and attributes, by class
EXTRA = {
    PKG + '.home.activity.StartActivity': ' android:exported="true" android:theme="@style/StartTheme">\n'
        '            <intent-filter>\n'
        '                <action android:name="android.intent.action.MAIN" />\n'
        '                <category android:name="android.intent.category.LAUNCHER" />\n'
        '            </intent-filter>\n        </activity>',
    PKG + '.common.activity.SchemaActivity': ' android:exported="true">\n'
        '            <intent-filter>\n'
        '                <action android:name="android.intent.action.VIEW" />\n'
        '                <category android:name="android.intent.category.DEFAULT" />\n'
        '                <category android:name="android.intent.category.BROWSABLE" />\n'
        '                <data android:scheme="belralor" />\n'
        '            </intent-filter>\n        </activity>',
    PKG + '.common.data.CrossProcessSpManager$DataProvider': ' android:authorities="' + PKG + '.driver.sp_provider" android:exported="false" />',
    PKG + '.provider.CarPoolProvider': ' android:authorities="com.evterix.carpool.provider" android:exported="false" />',
    PKG + '.provider.ChatContentProvider': ' android:authorities="com.evterix.driver.carpool.chat.provider" android:exported="false" />',
    'com.evterix.lib.push.provider.mi.MIPushReceiver': ' android:exported="false">\n'
        '            <intent-filter>\n'
        '                <action android:name="com.xiaomi.mipush.RECEIVE_MESSAGE" />\n'
        '            </intent-filter>\n        </receiver>',
}
# the entries that other apps answer: WeChat and DingTalk at <package>.wxapi / .ddshare, Douyin at the request's callerLocalEntry
EXTRA.update((PKG + name, ' android:exported="true" />') for name in ('.wxapi.WXEntryActivity', '.wxapi.WXPayEntryActivity',
                                                                    '.ddshare.DDShareActivity', '.share.douyin.view.DouYinEntryActivity'))
# inner receivers that their own code registers at run time (no constructor without the outer object): no entries
RUNTIME = {PKG + '.util.UpgradeManager$DownloadReceiver', 'com.evterix.imlib.DidaIMService$NetChangeReceiver',
           'com.evterix.lib.push.PushAgent$NetChangeReceiver'}
# library components the app names itself
LIBRARY = [
    '        <provider android:name="androidx.core.content.FileProvider" android:authorities="' + PKG + '.driver.didaprovider;'
    + PKG + '.didaprovider" android:exported="false" android:grantUriPermissions="true">\n'
    '            <meta-data android:name="android.support.FILE_PROVIDER_PATHS" android:resource="@xml/file_paths" />\n'
    '        </provider>',
]
# served libraries whose components the app's jobs reach, each taken whole from its AAR's manifest (target/aar/main,
# unpacked by the build) as a manifest merge gives it: Umeng push (the agoo/accs channel, the notification tap's
# NotificationProxyBroadcastReceiver, the message store) and Alipay (the pay task's pages)
MERGED = ['push', 'alipaysdk-android']
# own classes only: their package is one of the compiled sources' (target/src-main), not only a library's
src = os.path.join(root, 'target/src-main')
out = []
for l in lines:
    if not l.strip(): continue
    kind, name = l.split()
    outer = os.path.join(src, *name.split('$')[0].split('.'))
    if not (os.path.exists(outer + '.java') or os.path.exists(outer + '.kt')) or name in RUNTIME: continue
    extra = EXTRA.get(name)
    if extra is None:
        extra = ' android:exported="false" />' if kind != 'provider' else ' android:authorities="%s" android:exported="false" />' % name.lower()
    out.append('        <%s android:name="%s"%s' % (kind, name, extra))
out += LIBRARY
ANDROID = 'http://schemas.android.com/apk/res/android'
ET.register_namespace('android', ANDROID)
for aar in sorted(glob.glob(os.path.join(root, 'target/aar/main/*-aar'))):
    if os.path.basename(aar)[:-4].rsplit('-', 1)[0] not in MERGED: continue
    for el in ET.parse(os.path.join(aar, 'AndroidManifest.xml')).getroot().find('application'):
        if el.tag in ('activity', 'service', 'receiver', 'provider'):
            for e in el.iter():
                e.text = None if len(e) == 0 else e.text
            ET.indent(el, '    ', 2)
            out.append('        ' + ET.tostring(el, encoding='unicode').strip().replace(' xmlns:android="%s"' % ANDROID, '')
                       .replace('${applicationId}', PKG))
with open(os.path.join(root, 'src/main/AndroidManifest.xml'), 'w') as w:
    w.write('''<?xml version="1.0" encoding="utf-8"?>
<!-- Written by build/gen-manifest.py from the compiled classes; edit EXTRA there, not here. -->
<manifest xmlns:android="http://schemas.android.com/apk/res/android"
    package="%s"
    android:versionCode="1"
    android:versionName="1.0">

    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="34" />

    <uses-permission android:name="android.permission.INTERNET" />
    <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />

    <application
        android:name="%s.app.DiDaApplication"
        android:label="@string/app_name"
        android:theme="@style/AppTheme">
%s
    </application>
</manifest>
''' % (PKG, PKG, '\n'.join(out)))
print(len(out), 'components')
