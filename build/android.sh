#!/usr/bin/env bash
# Turns the AARs that Maven resolved into class folders, runs Debian's aapt over the app's and the
# libraries' resources (R.java and the resource table), and writes the class paths for javac and
# Robolectric into target/android.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars $T/aar-classes $T/aar-test-classes $T/generated-sources/r
mkdir -p $T/aars $T/aar-classes $T/aar-test-classes $T/generated-sources/r $T/test-classes/com/android/tools

tr ':' '\n' < $T/cp-compile.txt | grep . > $T/cp-compile.lst || true
tr ':' '\n' < $T/cp-test.txt | grep . > $T/cp-test.lst || true

res_args=()
packages=()
unpack() { # $1 aar, $2 class folder
    local name dir
    name=$(basename "$1" .aar)
    dir=$T/aars/$name
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 does not take three aapt2-only forms found in these AARs.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e 's#(<attr name="android:[^"]+")\s+format="[^"]+"#$1#g; s#<attr format="[^"]+" (name="android:[^"]+")#<attr $1#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
while read -r f; do [[ "$f" == *.aar ]] && unpack "$f" $T/aar-classes; done < $T/cp-compile.lst
while read -r f; do
    [[ "$f" == *.aar ]] && ! grep -qxF "$f" $T/cp-compile.lst && unpack "$f" $T/aar-test-classes
done < $T/cp-test.lst

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_

jars() { grep -v '\.aar$' "$1" | paste -sd: -; }
cat > $T/android.properties <<PROPS
android.cp=$(jars $T/cp-compile.lst):$PWD/$T/aar-classes
android.testcp=$(jars $T/cp-test.lst):$PWD/$T/aar-classes:$PWD/$T/aar-test-classes:$PWD/$T/classes
PROPS
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cynorix.dptracker
PROPS
