#!/bin/bash
# Puts the AARs' classes on the main and test class paths, then makes R and the resource apk with aapt.
set -e
t=$PWD/target
res=()
for a in $t/aar/main/*.aar $t/aar/test/*.aar; do
    n=$(basename $a .aar); x=$t/aar/x/$n; out=$t/classes
    if [[ $a == */test/* ]]; then [ -e $t/aar/main/$n.aar ] && continue; out=$t/test-classes; fi
    rm -rf $x && mkdir -p $x && unzip -qo $a -d $x
    for j in $x/classes.jar $x/libs/*.jar; do
        if [ -f $j ]; then unzip -qo $j -x 'META-INF/MANIFEST.MF' '*/R.class' '*/R$*.class' -d $out 2>/dev/null; fi
    done
    if [ $out = $t/classes ] && [ -d $x/res ]; then res+=(-S $x/res); fi
done
mkdir -p $t/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_ -S src/main/res "${res[@]}" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview:cn.pedant.SweetAlert:com.facebook.drawee:com.mikepenz.iconics.core:com.pnikosis.materialishprogress
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.brirara.tumblersave
END
