// Build step at generate-sources (gmavenplus): Maven knows no AAR, so each one is unpacked, its
// classes.jar (and libs/*.jar) put on the class path, and its res linked with the app's by Debian's
// aapt into the resource apk and the libraries' R classes that Robolectric needs.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def resDirs = [new File(project.basedir, 'src/main/res')]
def packages = []
def extra = []

def run = { List cmd ->
    def p = cmd.collect { it.toString() }.execute()
    def out = new StringBuilder()
    p.consumeProcessOutput(out, out)
    if (p.waitFor() != 0) throw new IllegalStateException("${cmd[0..1]} failed:\n$out")
}

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}")
    if (!dir.exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def f = new File(dir, e.name)
                f.parentFile.mkdirs()
                f.bytes = zip.getInputStream(e).bytes
                // aapt1 rejects <id name="x"/>.
                if (e.name ==~ /res\/values[^\/]*\/.*\.xml/) f.text = f.text.replaceAll(/<id name=/, '<item type="id" name=')
            }
        }
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = handler
    new File(dir, 'libs').listFiles()?.each { jar ->
        def lib = new DefaultArtifact(a.groupId, "${a.artifactId}-${jar.name}", a.version, a.scope, 'jar', null, handler)
        lib.file = jar
        extra << lib
    }
    if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
    packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}
project.artifacts.addAll(extra)

// framework-res.apk is API 29 and lacks android:attr/lStar (API 31), which androidx.core uses.
def lstar = new File(target, 'lstar')
new File(lstar, 'res/values').mkdirs()
new File(lstar, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>'
new File(lstar, 'res/values/public.xml').text =
    '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>'
run(['aapt', 'package', '-f', '-x', '-M', "$lstar/AndroidManifest.xml", '-S', "$lstar/res", '-F', "$lstar/lstar.apk"])

// aapt1 does not know manifest attributes newer than API 29: it links a copy without them.
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def linked = new File(target, 'aapt/AndroidManifest.xml')
linked.parentFile.mkdirs()
linked.text = manifest.text.replaceAll(/\s*android:dataExtractionRules="[^"]*"/, '')
def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def resourceApk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', linked,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-I', "$lstar/lstar.apk", '-J', gen,
           '-F', resourceApk, '--extra-packages', packages.unique().join(':')]
resDirs.each { cmd += ['-S', it] }
run(cmd)
// The app's own R.java is the given one in src/main/java.
new File(gen, 'com/alvetec/nlsread/R.java').delete()
project.addCompileSourceRoot(gen.path)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${resourceApk.path}
android_custom_package=com.alvetec.nlsread
"""
