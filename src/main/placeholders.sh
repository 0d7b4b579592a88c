#!/usr/bin/env bash
# Draws the placeholder art into the resource folder $1 at build time: one solid shape a picture,
# with its word, in colours that tell the buttons and the record button's two states apart.
set -eu
mk() { /usr/bin/convert -size "$1" xc:none -fill "$2" -draw "$3" -fill white -font DejaVu-Sans-Bold \
  -pointsize "$4" -gravity center -annotate 0 "$5" -strip "PNG32:$6"; }
mkdir -p "$1/mipmap" "$1/drawable"
mk 120x120 '#2E7D32' 'circle 60,60 60,2' 22 Record "$1/mipmap/type_speech.png"
mk 120x120 '#C62828' 'roundrectangle 4,4 115,115 14,14' 24 Stop "$1/mipmap/type_speech_stop.png"
for button in share:Share:#1565C0 copy:Copy:#6A1B9A edit:Edit:#EF6C00 delete:Delete:#B71C1C \
  save:Save:#00695C back:Back:#37474F ok:OK:#2E7D32; do
  IFS=: read -r name word colour <<<"$button"
  mk 60x36 "$colour" 'roundrectangle 1,1 58,34 8,8' 12 "$word" "$1/drawable/ic_$name.png"
done
