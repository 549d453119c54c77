// Maven puts no AAR on a class path and has no aapt step. For every resolved AAR this script unpacks it
// under target/aar/, copies its classes (classes.jar and libs/*.jar) into target/classes, and then runs
// Debian's aapt once over the app's res/ and the AARs' res/ folders to make the R classes and the
// resource package that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def classes = new File(project.build.outputDirectory)
def aarRoot = new File(target, 'aar')
def rOut = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
classes.mkdirs()

def unzip = { File zip, File dest, Closure<Boolean> keep ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            if (e.directory || !keep(e.name)) return
            def out = new File(dest, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zf.getInputStream(e) }
        }
    }
}

def resDirs = []
def packages = new LinkedHashSet<String>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.version}")
    if (!dir.exists()) unzip(a.file, dir, { true })
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.each { jar -> unzip(jar, classes, { !it.startsWith('META-INF/') }) }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    def rtxt = new File(dir, 'R.txt')
    if (rtxt.exists() && rtxt.length() > 0) {
        def m = new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}
packages << 'com.weldavo.numbeikeyboard'

rOut.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
cmd += ['-I', project.properties['framework.res'], '-J', rOut.path, '-F', apk.path,
        '--extra-packages', packages.join(':')]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(System.out, err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
project.addCompileSourceRoot(rOut.path)
