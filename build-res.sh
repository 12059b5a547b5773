#!/usr/bin/env bash
# Maven's generate-sources step (pom.xml): puts the AARs' classes on the class path, links the app's res/
# with the libraries' res through Debian's aapt, writes the libraries' R classes, and tells Robolectric where
# the linked resources are (com/android/tools/test_config.properties).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
T=${1:-$here/target}
repo=${2:-$HOME/.m2/repository}
main=$here/src/main
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/assets" "$T/aars" "$T/public-res/values"
cp -p "$repo/com/tbuonomo/dotsindicator/5.1.0/dotsindicator-5.1.0.aar" "$T/aar-files/dotsindicator.aar"

res_args=() packages=()
for file in "$T"/aar-files/*.aar; do
  dir=$T/aars/$(basename "$file" .aar)
  [[ -d $dir && $dir -nt $file ]] || { rm -rf "$dir"; unzip -qo "$file" -d "$dir"; }
done
for aar in "$T"/aars/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [[ -f $jar ]] && unzip -qqo "$jar" -d "$T/classes"
  done
  # Compose is only compiled against (ui/theme, LoginActivity.kt); its res is not linked.
  [[ $aar == */aars/*-android/ || ! -d ${aar}res ]] && continue
  # aapt 1 does not know <id name="x"/>.
  find "${aar}res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  res_args+=(-S "${aar}res")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)")
done

# Each resource of res/ that the given R.java names keeps R.java's id (values/public.xml, made here from R.java).
declare -A defined  # "type name-as-in-R" -> name in res
while read -r type name; do defined["$type ${name//./_}"]=$name; done < <(cd "$main/res" &&
  for f in */*; do d=${f%%/*}; n=${f##*/}; echo "${d%%-*} ${n%%.*}"; done
  grep -rhoE '<(string|color|dimen|bool|integer|style|plurals|string-array|integer-array|array)\s+name="[^"]+"' values* |
    sed -E 's/<(string-array|integer-array)/<array/; s/<([a-z]+)\s+name="([^"]+)"/\1 \2/'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' . | sed 's#@+id/#id #' || true)
{ echo '<resources>'
  awk '/public static final class/ {type=$5} /public static int [A-Za-z0-9_]+ *= *0x/ {gsub(/[=;]/," "); print type, $4, $5}' \
    "$main/java/com/branenor/inc/trackyourphone/R.java" | while read -r type name id; do
    res=${defined["$type $name"]:-}
    [[ -n $res ]] || continue
    [[ $type == id ]] && echo "  <item type=\"id\" name=\"$res\"/>"
    echo "  <public type=\"$type\" name=\"$res\" id=\"$id\"/>"
  done
  echo '</resources>'; } > "$T/public-res/values/public.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$T/public-res" -S "$main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$extra"
# The app's own R is the checked-in src/main/java/com/branenor/inc/trackyourphone/R.java.
rm -f "$T/generated-sources/r/com/branenor/inc/trackyourphone/R.java"

cat > "$T/classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$T/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.branenor.inc.trackyourphone
EOP
