#!/usr/bin/env python3
"""Build step: copies src/main/res to target/res and pins every resource found there to the value
that the hand-kept R.java gives it (values/public.xml), so that aapt's resource table and R agree.
Usage: public_xml.py R.java SRC_RES OUT_RES"""
import os, re, shutil, sys
from xml.etree import ElementTree

r_java, src, out = sys.argv[1:4]
values = {}
kind = None
text = open(r_java, encoding='utf-8').read()
for m in re.finditer(r'public static final class (\w+)|public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', text):
    if m.group(1):
        kind = m.group(1)
    elif kind != 'styleable':
        values[(kind, m.group(2))] = int(m.group(3), 0)

shutil.rmtree(out, ignore_errors=True)
shutil.copytree(src, out)
found, declared_ids = set(), set()
for folder in sorted(os.listdir(src)):
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(src, folder))):
        path = os.path.join(src, folder, name)
        if kind != 'values':
            found.add((kind, name.split('.')[0]))
        if not name.endswith('.xml'):
            continue
        text = open(path, encoding='utf-8').read()
        found.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))
        if kind == 'values':
            for item in ElementTree.fromstring(text):
                type_ = item.get('type') if item.tag == 'item' else item.tag.replace('string-array', 'array')
                if item.get('name') and type_ != 'declare-styleable':
                    found.add((type_, item.get('name')))
                    if type_ == 'id':
                        declared_ids.add(item.get('name'))

missing = ['%s/%s' % key for key in sorted(found) if key not in values]
if missing:
    sys.exit('public_xml: not in R.java: ' + ', '.join(missing))
public, ids = [], []
for kind, name in sorted(found):
    public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, values[(kind, name)]))
    if kind == 'id' and name not in declared_ids:
        ids.append('    <item type="id" name="%s"/>' % name)
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
for file_name, lines in (('public.xml', public), ('public_ids.xml', ids)):
    with open(os.path.join(out, 'values', file_name), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
