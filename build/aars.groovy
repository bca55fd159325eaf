// Run by gmavenplus in generate-sources, after Maven has resolved all dependencies (test scope too).
// Maven downloads AARs but puts none on a class path. For each resolved AAR this script:
//  1. unpacks it under target/aar/<group>-<artifact>/ and puts its classes.jar on the class paths
//     (compile, test, surefire) in place of the .aar;
//  2. runs aapt over the app's res/ plus every library res/, writing R.java for the app package and for
//     each library package that has resources, and the resource apk Robolectric loads (binary mode);
//  3. writes com/android/tools/test_config.properties, Robolectric's build-system config.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory

def base = project.basedir
def build = new File(project.build.directory)
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def frameworkRes = project.properties['framework.res']

def packageOf = { File m -> DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m).documentElement.getAttribute('package') }

def onClassPath = new DefaultArtifactHandler('aar')
onClassPath.addedToClasspath = true
onClassPath.language = 'java'

def libRes = []
def extraArtifacts = []
def libPackages = new TreeSet()
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(build, "aar/${a.groupId}-${a.artifactId}")
    def done = new File(dir, '.unpacked')
    if (!done.exists() || done.text != a.file.path) {
        dir.deleteDir()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def out = new File(dir, e.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) throw new IllegalStateException("bad entry ${e.name} in ${a.file}")
                out.parentFile.mkdirs()
                zip.getInputStream(e).withStream { ins -> out.withOutputStream { it << ins } }
            }
        }
        done.text = a.file.path
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = onClassPath
    }
    // jars under libs/ (emoji2 has one) go on the class path as extra artifacts of the same scope
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jar ->
        def extra = new DefaultArtifact(a.groupId, "${a.artifactId}-libs-${jar.name - '.jar'}", a.version, a.scope, 'jar', null, onClassPath)
        extra.file = jar
        extraArtifacts << extra
    }
    def res = new File(dir, 'res')
    def rTxt = new File(dir, 'R.txt')
    if (res.isDirectory() && res.list().length > 0) libRes << res
    if (rTxt.length() > 0) libPackages << packageOf(new File(dir, 'AndroidManifest.xml'))
}

project.artifacts.addAll(extraArtifacts)

// aapt 1 links against Android 10's framework-res (API 29): drop library res dirs for API 30+ (-v30 ...),
// whose values point at newer framework resources (material3's values-v31/-v34 system colors); every
// resource in them also has a base definition, so only API-specific overrides are lost.
libRes.each { res ->
    res.listFiles().findAll { (it.name =~ /-v(\d+)(-|$)/).with { m -> m.find() && (m.group(1) as int) > 29 } }.each {
        log.info("aapt 1: dropping ${it}"); it.deleteDir()
    }
}
// aapt 1 does not know the <id name="x"/> shorthand that aapt2-built AARs use: rewrite it as <item type="id">;
// and it does not know android:lStar
libRes.each { res ->
    res.eachFileRecurse { f ->
        if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
            def text = f.text
            def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    // android:lStar (API 31) is unknown to framework-res 29; androidx.core's ColorStateListItem
                    // styleable names it, so R.styleable.ColorStateListItem_android_lStar will not exist
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
            if (fixed != text) f.text = fixed
        }
    }
}

def appPackage = packageOf(manifest)
libPackages.remove(appPackage)
def gen = new File(build, 'generated-sources/r')
def apk = new File(build, 'android/resources.ap_')
gen.mkdirs(); apk.parentFile.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkRes, '-J', gen.path, '-F', apk.path,
           '-S', new File(base, 'src/main/res').path] +
          libRes.collectMany { ['-S', it.path] } +
          (libPackages ? ['--extra-packages', libPackages.join(':')] : [])
log.info("aapt: ${libRes.size()} library res dirs, R for ${appPackage} + ${libPackages.size()} library packages")
def proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
def output = proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n${output}")
project.addCompileSourceRoot(gen.path)

def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=${appPackage}\n"
