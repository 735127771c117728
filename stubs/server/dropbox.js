// Stand-in for Dropbox's servers, which can't be had: the calls of the Dropbox API v2 that the app
// makes through dropbox-core-sdk (api.dropboxapi.com and content.dropboxapi.com: list, upload,
// download, move, delete, new folder, shared links, space usage), done on each account's files with
// the bearer token checked on every call; the authorize page of www.dropbox.com/1/connect, a plain
// sign-in where the account is given, which redirects to the app's db-<app key> scheme with a token;
// and the shared-link pages. Accounts, their files and the portal users who connected them before
// come from the "dropbox" section of data.json.
'use strict';

const crypto = require('crypto');

module.exports = function dropbox(data, users) {
  const randomKey = () => crypto.randomBytes(16).toString('hex');
  const now = () => new Date().toISOString().replace(/\.\d{3}Z$/, 'Z');
  let nextId = 1;
  const node = (n) => Object.assign({ id: 'id:dbx' + nextId++, name: n.name, modified: now(), rev: crypto.randomBytes(5).toString('hex') },
    n.folder ? { children: (n.children || []).map(node) } : { content: Buffer.from(n.content || '') });
  const accounts = data.dropbox.accounts.map((a) => ({ email: a.email, uid: a.uid, allocated: a.allocated,
    root: node({ name: '', folder: true, children: a.files }) }));
  const tokens = new Map(); // access token -> account
  const links = new Map();  // shared link key -> {node, url}
  data.dropbox.accounts.forEach((a, i) => {
    if (!a.token) return;
    tokens.set(a.token, accounts[i]);
    const user = users.find((u) => u.UserId === a.connectedBy);
    if (user) user.links.dropbox = { classlinkid: '2', dropboxid: '0', accesstoken: a.token };
  });

  const json = (status, body, headers) => ({ status, type: 'application/json', headers, raw: Buffer.from(JSON.stringify(body)) });
  const routeError = (tag, reason) => json(409, { error_summary: `${tag}/${reason}/`, error: { '.tag': tag, [tag]: { '.tag': reason } } });
  const page = (body) => ({ type: 'text/html; charset=utf-8', raw: Buffer.from(`<!DOCTYPE html><html><body>${body}</body></html>`) });
  const escape = (s) => String(s || '').replace(/[&<>"]/g, (c) => `&#${c.charCodeAt(0)};`);

  // a path ("" is the root) -> {parent, node, name}; names match without regard to case, as on Dropbox
  function lookup(account, path) {
    const names = String(path || '').split('/').filter(Boolean);
    let parent = null;
    let found = account.root;
    let display = '';
    for (const name of names) {
      parent = found;
      found = parent && parent.children ? parent.children.find((c) => c.name.toLowerCase() === name.toLowerCase()) : undefined;
      display += '/' + (found ? found.name : name);
    }
    return { parent, node: found, name: names[names.length - 1], display };
  }

  function metadata(n, display) {
    const out = { name: n.name, id: n.id, path_lower: display.toLowerCase(), path_display: display };
    if (n.children) return Object.assign({ '.tag': 'folder' }, out);
    return Object.assign({ '.tag': 'file' }, out, { client_modified: n.modified, server_modified: n.modified, rev: n.rev,
      size: n.content.length });
  }

  const usedBy = (n) => (n.children ? n.children.reduce((sum, c) => sum + usedBy(c), 0) : n.content.length);
  const linkOut = (l, display) => ({ '.tag': 'path', url: l.url, visibility: { '.tag': 'public' }, path: display.toLowerCase() });

  const api = {
    '/2/files/list_folder': (account, arg) => {
      const { node: folder, display } = lookup(account, arg.path);
      if (!folder || !folder.children) return routeError('path', folder ? 'not_folder' : 'not_found');
      return { entries: folder.children.map((c) => metadata(c, display + '/' + c.name)), cursor: randomKey(), has_more: false };
    },
    '/2/files/create_folder': (account, arg) => {
      const { parent, node: existing, name, display } = lookup(account, arg.path);
      if (!parent || !parent.children) return routeError('path', 'not_found');
      if (existing) return routeError('path', 'conflict');
      const folder = node({ name, folder: true });
      parent.children.push(folder);
      return metadata(folder, display);
    },
    '/2/files/delete': (account, arg) => {
      const { parent, node: gone, display } = lookup(account, arg.path);
      if (!gone || !parent) return routeError('path_lookup', 'not_found');
      parent.children.splice(parent.children.indexOf(gone), 1);
      return metadata(gone, display);
    },
    '/2/files/move': (account, arg) => {
      const from = lookup(account, arg.from_path);
      const to = lookup(account, arg.to_path);
      if (!from.node || !from.parent) return routeError('from_lookup', 'not_found');
      if (!to.parent || !to.parent.children) return routeError('to', 'not_found');
      if (to.node && to.node !== from.node) return routeError('to', 'conflict');
      from.parent.children.splice(from.parent.children.indexOf(from.node), 1);
      from.node.name = to.name;
      to.parent.children.push(from.node);
      return metadata(from.node, to.display);
    },
    '/2/sharing/get_shared_links': (account, arg) => {
      const { node: target, display } = lookup(account, arg.path);
      const found = [...links.values()].filter((l) => target && l.node === target);
      return { links: found.map((l) => linkOut(l, display)) };
    },
    '/2/sharing/create_shared_link': (account, arg) => {
      const { node: target, display } = lookup(account, arg.path);
      if (!target || !display) return routeError('path', 'not_found');
      let link = [...links.values()].find((l) => l.node === target);
      if (!link) {
        const key = randomKey();
        link = { node: target, url: `https://www.dropbox.com/s/${key}/${encodeURIComponent(target.name)}` };
        links.set(key, link);
      }
      return linkOut(link, display);
    },
    '/2/users/get_space_usage': (account) =>
      ({ used: usedBy(account.root), allocation: { '.tag': 'individual', allocated: account.allocated } }),
    '/2/files/upload': (account, arg, ctx) => {
      const { parent, node: existing, name, display } = lookup(account, arg.path);
      if (!parent || !parent.children || !name || (existing && existing.children)) return routeError('path', 'conflict');
      const file = existing || node({ name });
      if (!existing) parent.children.push(file);
      Object.assign(file, { content: ctx.raw, modified: now(), rev: crypto.randomBytes(5).toString('hex') });
      return metadata(file, display);
    },
    '/2/files/download': (account, arg) => {
      const { node: file, display } = lookup(account, arg.path);
      if (!file || file.children) return routeError('path', 'not_found');
      return { type: 'application/octet-stream', raw: file.content, headers: { 'Dropbox-API-Result': JSON.stringify(metadata(file, display)) } };
    }
  };

  // the authorize page: GET shows the sign-in, POST (k, state, account) redirects to the app with a token
  function connect(ctx) {
    const p = ctx.method === 'POST' ? ctx.body : ctx.q;
    if (!p.k) return { status: 400, raw: Buffer.from('Missing app key'), type: 'text/plain' };
    let message = '';
    if (ctx.method === 'POST') {
      const account = accounts.find((a) => a.email === String(p.account || '').trim().toLowerCase());
      if (account) {
        const token = randomKey() + randomKey();
        tokens.set(token, account);
        return { status: 302, location: `db-${p.k}://1/connect?oauth_token=oauth2:&oauth_token_secret=${token}` +
          `&uid=${account.uid}&state=${encodeURIComponent(p.state || '')}` };
      }
      message = '<p>There is no Dropbox account for this email.</p>';
    }
    return page(`<h1>Sign in to Dropbox</h1>${message}<form method="post" action="/1/connect">` +
      `<input type="hidden" name="k" value="${escape(p.k)}"><input type="hidden" name="state" value="${escape(p.state)}">` +
      '<input type="email" name="account" placeholder="Email"><button type="submit">Sign in</button></form>');
  }

  function handle(ctx) {
    if (ctx.host === 'www.dropbox.com') {
      if (ctx.path === '/1/connect') return connect(ctx);
      const shared = /^\/s\/([^/]+)\//.exec(ctx.path);
      const link = shared && links.get(shared[1]);
      if (link && accounts.some((a) => contains(a.root, link.node))) {
        return { raw: link.node.content, type: 'text/plain; charset=utf-8' };
      }
      return { status: 404, raw: Buffer.from('Not Found'), type: 'text/plain' };
    }
    const call = ctx.method === 'POST' && api[ctx.path];
    if (!call) return json(404, { error_summary: 'not_found/' });
    const account = tokens.get(String(ctx.headers.authorization || '').replace(/^Bearer /, ''));
    if (!account) return json(401, { error_summary: 'invalid_access_token/', error: { '.tag': 'invalid_access_token' } });
    const arg = ctx.headers['dropbox-api-arg'] ? JSON.parse(ctx.headers['dropbox-api-arg']) : ctx.body;
    return call(account, arg || {}, ctx);
  }

  const contains = (folder, n) => folder === n || (folder.children || []).some((c) => contains(c, n));

  return { hosts: ['www.dropbox.com', 'api.dropboxapi.com', 'content.dropboxapi.com'], handle };
};
