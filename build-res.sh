#!/usr/bin/env bash
# Maven's generate-sources step (pom.xml): puts the AARs' classes on the class path, links the app's res/
# with the libraries' res through Debian's aapt2, writes the libraries' R classes, and tells Robolectric where
# the linked resources are (com/android/tools/test_config.properties).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
T=${1:-$here/target}
repo=${2:-$HOME/.m2/repository}
main=$here/src/main
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/assets" "$T/aars"
cp -p "$repo/com/tbuonomo/dotsindicator/5.1.0/dotsindicator-5.1.0.aar" "$T/aar-files/dotsindicator.aar"
rm -rf "$T/flat" && mkdir -p "$T/flat"

overlays=() packages=()
for file in "$T"/aar-files/*.aar; do
  dir=$T/aars/$(basename "$file" .aar)
  [[ -d $dir && $dir -nt $file ]] || { rm -rf "$dir"; unzip -qo "$file" -d "$dir"; }
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qqo "$jar" -d "$T/classes"
  done
  # Compose is only compiled against (ui/theme, LoginActivity.kt); its res is not linked.
  [[ $dir == *-android || ! -d $dir/res ]] && continue
  aapt2 compile --dir "$dir/res" -o "$T/flat/${#overlays[@]}.zip"
  overlays+=(-R "$T/flat/${#overlays[@]}.zip")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# Every resource that the given R.java names keeps its id there (aapt 1 cannot: it wants attr as the first
# type, and R.java puts anim there).
awk '/public static final class/ {type=$5} /public static int [A-Za-z0-9_]+ *= *0x/ {gsub(/[=;]/," "); print "com.branenor.inc.trackyourphone:" type "/" $4 " = " $5}' \
  "$main/java/com/branenor/inc/trackyourphone/R.java" > "$T/stable-ids.txt"
aapt2 compile --dir "$main/res" -o "$T/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$T/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk --manifest "$main/AndroidManifest.xml" \
  "${overlays[@]}" -R "$T/flat/app.zip" --auto-add-overlay --java "$T/generated-sources/r" --extra-packages "$extra" \
  --stable-ids "$T/stable-ids.txt"
# The app's own R is the checked-in src/main/java/com/branenor/inc/trackyourphone/R.java.
rm -f "$T/generated-sources/r/com/branenor/inc/trackyourphone/R.java"

cat > "$T/classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$T/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.branenor.inc.trackyourphone
EOP
