#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that src/main/res defines to its id in the committed
R.java files (com.meldetro.history, com.common.picker, com.common.update), and pins one resource of each library
type that those R files do not use to a type id of its own (aapt1 wants slot 0x01 empty or attr).
Run from the project root after adding or removing a resource: python3 tools/public_xml.py"""
import glob, os, re, sys
import xml.etree.ElementTree as ET

RES = "src/main/res"
R_FILES = ["src/main/java/com/meldetro/history/R.java", "src/main/java/com/common/picker/R.java",
           "src/main/java/com/common/update/R.java"]
LIBRARY_TYPES = [("anim", "abc_fade_in", 0x02), ("animator", "design_appbar_state_list_animator", 0x05),
                 ("bool", "abc_action_bar_embed_tabs", 0x09), ("integer", "abc_config_activityDefaultDur", 0x0b),
                 ("interpolator", "btn_checkbox_checked_mtrl_animation_interpolator_0", 0x0c),
                 ("plurals", "mtrl_badge_content_description", 0x11)]
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
               "string-array": "array", "integer-array": "array", "bool": "bool", "integer": "integer",
               "plurals": "plurals", "drawable": "drawable", "attr": "attr", "fraction": "fraction"}

committed = {}
for path in R_FILES:
    kind = None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"static final int (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+);", line)
        if m and kind != "styleable":
            key, value = (kind, m.group(1)), int(m.group(2), 0)
            if committed.setdefault(key, value) != value:
                sys.exit(f"{key} has two ids in the committed R files")

defined = {}  # (type, R name) -> name as written in res
for path in glob.glob(f"{RES}/*/*"):
    folder, file = path.split("/")[-2:]
    kind = folder.split("-")[0]
    if kind == "values":
        if file == "public.xml":
            continue
        for el in ET.parse(path).getroot().iter():
            name = el.get("name")
            if not name or name.startswith("android:"):
                continue
            kind2 = el.get("type") if el.tag == "item" else VALUE_TYPES.get(el.tag)
            if kind2:
                defined[(kind2, name.replace(".", "_"))] = name
    else:
        defined[(kind, file.split(".")[0])] = file.split(".")[0]
        if file.endswith(".xml"):
            for name in re.findall(r'"@\+id/(\w+)"', open(path, encoding="utf-8").read()):
                defined[("id", name)] = name

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<!-- Written by tools/public_xml.py: the ids of the committed R.java files. -->", "<resources>"]
for (kind, rname), name in sorted(defined.items()):
    if (kind, rname) in committed:
        if kind == "id":  # aapt1 wants a pinned id defined in values, not only by "@+id/" in a layout
            lines.append(f'    <item type="id" name="{name}" />')
        lines.append(f'    <public type="{kind}" name="{name}" id="0x{committed[(kind, rname)]:08x}" />')
for kind, name, slot in LIBRARY_TYPES:
    lines.append(f'    <public type="{kind}" name="{name}" id="0x7f{slot:02x}0000" />')
# PictureSelector's one raw resource, kept away from the committed raw ids (aapt1 would else put raw in slot 0x01)
lines.append('    <public type="raw" name="ps_click_music" id="0x7f120010" />')
lines.append("</resources>")
open(f"{RES}/values/public.xml", "w", encoding="utf-8").write("\n".join(lines) + "\n")
missing = sorted(k for k in defined if k not in committed and k[0] not in ("id",))
if missing:
    print("not in the committed R (add them to R.java if the code uses them):", missing)
