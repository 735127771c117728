// Stand-in for Google's sign-in and Drive services that the app's Google libraries (google-oauth-client,
// google-api-client, google-api-services-drive v3) call, which can't be had: the sign-in page and the
// authorization endpoint (accounts.google.com, a plain page where the account is given), the token
// endpoint (oauth2.googleapis.com: codes and refresh tokens for access tokens, and an id token that
// names the account), the Drive v3 API with its resumable uploads (www.googleapis.com, every call
// checks its bearer token) and the files' web pages (drive.google.com). Accounts, their files, the
// portal user each is linked to and the one who connected it before come from data.json's "google"
// section; the state is kept in memory.
// Required by server.js, which hands it the requests for HOSTS and reads id tokens with linkedUser().
'use strict';

const crypto = require('crypto');
const zlib = require('zlib');

const HOSTS = ['accounts.google.com', 'oauth2.googleapis.com', 'www.googleapis.com', 'drive.google.com', 'www.google.com'];
const FOLDER = 'application/vnd.google-apps.folder';
const TYPES = { txt: 'text/plain', html: 'text/html', pdf: 'application/pdf', png: 'image/png', jpg: 'image/jpeg',
  jpeg: 'image/jpeg', csv: 'text/csv', json: 'application/json' };

const randomKey = (n = 16) => crypto.randomBytes(n).toString('hex');
const b64 = (o) => Buffer.from(JSON.stringify(o)).toString('base64url');
const escape = (s) => String(s).replace(/[&<>"]/g, (c) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' }[c]));
const page = (status, title, body) => ({ status, type: 'text/html; charset=utf-8',
  raw: Buffer.from(`<!DOCTYPE html><html><head><title>${escape(title)}</title></head><body>${body}</body></html>`) });
const json = (status, o) => ({ status, type: 'application/json; charset=utf-8', raw: Buffer.from(JSON.stringify(o)) });
const apiError = (code, reason, message) =>
  json(code, { error: { errors: [{ domain: 'global', reason, message }], code, message } });

// The fields a request names ("nextPageToken, files(id,name)"), or all of them.
function select(o, fields) {
  if (!fields || fields === '*') return o;
  const out = {};
  let depth = 0;
  let part = '';
  for (const ch of fields + ',') {
    if (ch === ',' && depth === 0) {
      const m = /^\s*([^(\s]+)\s*(?:\((.*)\))?\s*$/.exec(part);
      const v = m && o[m[1]];
      if (v !== undefined && v !== null) {
        out[m[1]] = !m[2] ? v : Array.isArray(v) ? v.map((e) => select(e, m[2])) : select(v, m[2]);
      }
      part = '';
    } else {
      depth += ch === '(' ? 1 : ch === ')' ? -1 : 0;
      part += ch;
    }
  }
  return out;
}

module.exports = function google(seed, users) {
  const signingKey = crypto.randomBytes(32); // signs the id tokens this stand-in issues
  const files = new Map();         // id -> {id, name, mimeType, parents, account, content, anyone, createdTime, modifiedTime}
  const codes = new Map();         // authorization code -> {account, clientId, redirectUri}
  const accessTokens = new Map();  // -> {account, expires, refresh}
  const refreshTokens = new Map(); // -> account
  const uploads = new Map();       // resumable upload id -> {account, metadata}

  function addFile(account, parent, f) {
    const time = new Date().toISOString();
    const file = { id: randomKey(14), name: f.name, mimeType: f.mimeType || (f.folder ? FOLDER : typeOf(f.name)),
      parents: parent ? [parent] : [], account, content: Buffer.from(f.content || ''), anyone: false,
      createdTime: time, modifiedTime: time };
    files.set(file.id, file);
    (f.children || []).forEach((c) => addFile(account, file.id, c));
    return file;
  }
  const typeOf = (name) => TYPES[String(name).split('.').pop().toLowerCase()] || 'application/octet-stream';

  const accounts = seed.accounts.map((a) => {
    const account = { email: a.email, name: a.name, sub: String(a.sub), user: a.user, limit: a.limit };
    account.root = addFile(account, null, { name: 'My Drive', folder: true }).id;
    a.files.forEach((f) => addFile(account, account.root, f));
    return account;
  });
  // Google Drives connected before, as the PUT on /auth/android/google stores them
  seed.accounts.forEach((a, i) => {
    const user = a.connectedBy && users.find((u) => u.UserId === a.connectedBy);
    if (!user) return;
    refreshTokens.set(a.refreshToken, accounts[i]);
    user.links.google = { classlinkid: '3', googleid: accounts[i].sub, accesstoken: issueAccessToken(accounts[i], a.refreshToken),
      refreshtoken: a.refreshToken };
  });
  const accountBy = (email) => accounts.find((a) => a.email.toLowerCase() === String(email || '').trim().toLowerCase());
  const owned = (account) => [...files.values()].filter((f) => f.account === account && f.id !== account.root);
  const usage = (account) => owned(account).reduce((sum, f) => sum + f.content.length, 0);

  // ------------------------------------------------------------ id tokens (HS256 with the stand-in's key)
  function idToken(account, clientId) {
    const now = Math.floor(Date.now() / 1000);
    const body = b64({ alg: 'HS256', typ: 'JWT' }) + '.' + b64({ iss: 'https://accounts.google.com', aud: clientId,
      sub: account.sub, email: account.email, email_verified: true, name: account.name, iat: now, exp: now + 3600 });
    return body + '.' + crypto.createHmac('sha256', signingKey).update(body).digest('base64url');
  }

  // The portal user (UserId) linked to the Google account an unexpired id token of this stand-in names.
  function linkedUser(token) {
    const parts = String(token || '').split('.');
    if (parts.length !== 3) return undefined;
    const signature = crypto.createHmac('sha256', signingKey).update(parts[0] + '.' + parts[1]).digest('base64url');
    if (signature !== parts[2]) return undefined;
    const claims = JSON.parse(Buffer.from(parts[1], 'base64url').toString());
    const account = claims.exp * 1000 > Date.now() && accounts.find((a) => a.sub === claims.sub);
    return account ? account.user || undefined : undefined;
  }

  // ------------------------------------------------------------ sign-in page and authorization endpoint
  const clientOf = (id) => seed.clients.find((c) => c.client_id === id);
  // Installed apps may use any port of the loopback address given as their redirect URI.
  const redirectAllowed = (client, uri) => client.redirect_uris.some((r) => {
    const m = /^(http:\/\/(localhost|127\.0\.0\.1))(:\d+)?(\/.*)?$/.exec(String(uri || ''));
    return m && r === m[1];
  });

  function signIn(ctx) {
    const q = ctx.q;
    const client = clientOf(q.client_id);
    if (!client || q.response_type !== 'code' || !redirectAllowed(client, q.redirect_uri)) {
      return page(400, 'Error 400: invalid_request', '<h1>Error 400: invalid_request</h1><p>The request is malformed.</p>');
    }
    const form = (error) => page(200, 'Sign in - Google Accounts', `<h1>Sign in</h1><p>to continue to ${escape(client.name)}</p>` +
      (error ? `<p class="error">${escape(error)}</p>` : '') +
      '<form method="post"><label>Email <input type="email" name="account"></label><button>Next</button></form>');
    if (ctx.method === 'GET') return form();
    const account = accountBy(ctx.body.account);
    if (!account) return form("Couldn't find your Google Account");
    const code = randomKey();
    codes.set(code, { account, clientId: client.client_id, redirectUri: q.redirect_uri });
    const back = new URL(q.redirect_uri);
    back.searchParams.set('code', code);
    if (q.state) back.searchParams.set('state', q.state);
    return { status: 302, location: back.toString() };
  }

  // ------------------------------------------------------------ token endpoint
  function issueAccessToken(account, refresh) {
    const token = 'ya29.' + randomKey(24);
    accessTokens.set(token, { account, expires: Date.now() + 3600 * 1000, refresh });
    return token;
  }

  // The account holder takes the app's access back: a refresh token goes with the access tokens it gave.
  function revoke(ctx) {
    const t = ctx.q.token || ctx.body.token;
    if (!accessTokens.delete(t) && !refreshTokens.delete(t)) return json(400, { error: 'invalid_token', error_description: 'Bad Request' });
    [...accessTokens].filter(([, grant]) => grant.refresh === t).forEach(([access]) => accessTokens.delete(access));
    return json(200, {});
  }

  function token(ctx) {
    const b = ctx.body;
    const basic = /^Basic (.+)$/.exec(ctx.headers.authorization || '');
    const [id, secret] = basic ? Buffer.from(basic[1], 'base64').toString().split(':') : [b.client_id, b.client_secret];
    const client = clientOf(id);
    if (!client || client.client_secret !== secret) {
      return json(401, { error: 'invalid_client', error_description: 'The OAuth client was not found.' });
    }
    if (b.grant_type === 'authorization_code') {
      const grant = codes.get(b.code);
      codes.delete(b.code);
      if (!grant || grant.clientId !== id || grant.redirectUri !== b.redirect_uri) {
        return json(400, { error: 'invalid_grant', error_description: 'Bad Request' });
      }
      const refresh = '1//' + randomKey(24);
      refreshTokens.set(refresh, grant.account);
      return json(200, { access_token: issueAccessToken(grant.account, refresh), expires_in: 3599, refresh_token: refresh,
        scope: 'https://www.googleapis.com/auth/drive profile', token_type: 'Bearer', id_token: idToken(grant.account, id) });
    }
    if (b.grant_type === 'refresh_token') {
      const account = refreshTokens.get(b.refresh_token);
      if (!account) return json(400, { error: 'invalid_grant', error_description: 'Token has been expired or revoked.' });
      return json(200, { access_token: issueAccessToken(account, b.refresh_token), expires_in: 3599, token_type: 'Bearer' });
    }
    return json(400, { error: 'unsupported_grant_type', error_description: 'Invalid grant_type: ' + b.grant_type });
  }

  // ------------------------------------------------------------ Drive v3
  const webViewLink = (f) => (f.mimeType === FOLDER ? 'https://drive.google.com/drive/folders/' + f.id
    : `https://drive.google.com/file/d/${f.id}/view?usp=drivesdk`);
  const fileOut = (f) => Object.assign({ kind: 'drive#file', id: f.id, name: f.name, mimeType: f.mimeType, parents: f.parents,
    webViewLink: webViewLink(f), createdTime: f.createdTime, modifiedTime: f.modifiedTime, trashed: false },
  f.mimeType === FOLDER ? {} : { size: String(f.content.length) });
  const FILE_DEFAULT = 'kind,id,name,mimeType';

  function fileOf(account, id) {
    const f = files.get(id === 'root' ? account.root : id);
    return f && f.account === account ? f : null;
  }
  const notFound = (id) => apiError(404, 'notFound', 'File not found: ' + id + '.');

  // The files a query of the form "'<id>' in parents [and trashed = false]" names.
  function query(account, q) {
    let list = owned(account);
    for (const term of String(q || '').split(/\s+and\s+/i).filter((t) => t.trim())) {
      const parent = /^\s*'([^']*)'\s+in\s+parents\s*$/i.exec(term);
      if (parent) {
        const folder = fileOf(account, parent[1]);
        list = list.filter((f) => folder && f.parents.includes(folder.id));
      } else if (!/^\s*trashed\s*=\s*false\s*$/i.test(term)) {
        return null;
      }
    }
    return list;
  }

  function created(account, metadata, content) {
    const parent = fileOf(account, (metadata.parents || [])[0] || 'root');
    if (!parent || parent.mimeType !== FOLDER) return notFound((metadata.parents || [])[0]);
    if (content && usage(account) + content.length > account.limit) {
      return apiError(403, 'storageQuotaExceeded', 'The user\'s Drive storage quota has been exceeded.');
    }
    const f = addFile(account, parent.id, { name: metadata.name || 'Untitled', mimeType: metadata.mimeType, content });
    if (!metadata.mimeType && content) f.mimeType = typeOf(f.name);
    return f;
  }

  function remove(f) {
    files.delete(f.id);
    [...files.values()].filter((c) => c.parents.includes(f.id)).forEach(remove);
  }

  function drive(ctx) {
    // the client gzips what it sends: JSON metadata and file content
    if (ctx.headers['content-encoding'] === 'gzip') ctx.raw = zlib.gunzipSync(ctx.raw);
    if (/json/.test(ctx.headers['content-type'] || '')) ctx.body = ctx.raw.length ? JSON.parse(ctx.raw.toString('utf8')) : {};
    const bearer = /^Bearer (.+)$/.exec(ctx.headers.authorization || '');
    const grant = bearer && accessTokens.get(bearer[1]);
    if (!grant || grant.expires < Date.now()) return apiError(401, 'authError', 'Invalid Credentials');
    const account = grant.account;
    const { method, q } = ctx;
    const path = ctx.path.replace(/^\/(upload\/)?drive\/v3/, (m, upload) => (upload ? '/upload' : ''));
    const m = /^\/files\/([^/]+)(\/permissions)?$/.exec(path);
    const f = m && fileOf(account, decodeURIComponent(m[1]));
    if (m && !f) return notFound(m[1]);

    if (method === 'GET' && path === '/about') {
      if (!q.fields) return apiError(400, 'required', "The 'fields' parameter is required for this method.");
      const used = String(usage(account));
      return json(200, select({ kind: 'drive#about', user: { displayName: account.name, emailAddress: account.email },
        storageQuota: { limit: String(account.limit), usage: used, usageInDrive: used, usageInDriveTrash: '0' } }, q.fields));
    }
    if (method === 'GET' && path === '/files') {
      const list = query(account, q.q);
      if (!list) return apiError(400, 'invalid', 'Invalid Value');
      const size = Math.min(Math.max(Number(q.pageSize) || seed.pageSize, 1), seed.pageSize);
      const start = q.pageToken ? Number(Buffer.from(q.pageToken, 'base64url').toString()) || 0 : 0;
      const out = { kind: 'drive#fileList', incompleteSearch: false, files: list.slice(start, start + size).map(fileOut) };
      if (start + size < list.length) out.nextPageToken = Buffer.from(String(start + size)).toString('base64url');
      return json(200, select(out, q.fields || 'kind,incompleteSearch,nextPageToken,files(' + FILE_DEFAULT + ')'));
    }
    if (method === 'POST' && path === '/files') {
      const made = created(account, ctx.body, null);
      return made.raw ? made : json(200, select(fileOut(made), q.fields || FILE_DEFAULT));
    }
    if (method === 'POST' && path === '/upload/files' && q.uploadType === 'resumable') {
      const id = randomKey();
      uploads.set(id, { account, metadata: ctx.body });
      return { status: 200, location: 'https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable&upload_id=' + id };
    }
    if (method === 'PUT' && path === '/upload/files' && uploads.has(q.upload_id)) {
      // The whole content in one request: the client sends files under its 10 MB chunk that way.
      const upload = uploads.get(q.upload_id);
      const range = /^bytes (?:(\d+)-(\d+)|\*)\/(\d+)$/.exec(ctx.headers['content-range'] || 'bytes */' + ctx.raw.length);
      if (upload.account !== account || !range || Number(range[3]) !== ctx.raw.length) {
        return apiError(400, 'badContent', 'The upload must carry the whole file.');
      }
      uploads.delete(q.upload_id);
      const made = created(account, upload.metadata, ctx.raw);
      return made.raw ? made : json(200, select(fileOut(made), q.fields || FILE_DEFAULT));
    }
    if (method === 'GET' && f && !m[2]) {
      if (q.alt !== 'media') return json(200, select(fileOut(f), q.fields || FILE_DEFAULT));
      if (f.mimeType === FOLDER) return apiError(403, 'fileNotDownloadable', 'Only files with binary content can be downloaded.');
      return { status: 200, type: f.mimeType, raw: f.content };
    }
    if (method === 'PATCH' && f && !m[2] && f.id !== account.root) {
      if (ctx.body.name) f.name = String(ctx.body.name);
      f.modifiedTime = new Date().toISOString();
      return json(200, select(fileOut(f), q.fields || FILE_DEFAULT));
    }
    if (method === 'DELETE' && f && !m[2] && f.id !== account.root) {
      remove(f);
      return { status: 204, type: 'text/plain', raw: Buffer.alloc(0) };
    }
    if (method === 'POST' && f && m[2]) {
      const p = ctx.body;
      if (p.type !== 'anyone' || !['reader', 'commenter', 'writer'].includes(p.role)) {
        return apiError(400, 'invalid', 'Only link sharing with anyone is served here.');
      }
      f.anyone = true;
      return json(200, { kind: 'drive#permission', id: 'anyoneWithLink', type: 'anyone', role: p.role });
    }
    return apiError(404, 'notFound', 'Not Found');
  }

  // ------------------------------------------------------------ web pages of the files
  function filePage(ctx) {
    const m = /^\/file\/d\/([^/]+)\/view$/.exec(ctx.path);
    const f = m && files.get(m[1]);
    if (!f) return page(404, 'Google Drive - Page Not Found', '<p>Sorry, the file you have requested does not exist.</p>');
    if (!f.anyone) return page(403, 'Google Drive - You need access', '<h1>You need access</h1>');
    const preview = /^text\//.test(f.mimeType) ? `<pre>${escape(f.content.toString('utf8'))}</pre>` : '<p>No preview available</p>';
    return page(200, f.name + ' - Google Drive', `<h1>${escape(f.name)}</h1>${preview}`);
  }

  function handle(ctx) {
    if (ctx.host === 'accounts.google.com' && ctx.path === '/o/oauth2/auth') return signIn(ctx);
    if (ctx.host === 'oauth2.googleapis.com' && ctx.path === '/token' && ctx.method === 'POST') return token(ctx);
    if (ctx.host === 'oauth2.googleapis.com' && ctx.path === '/revoke' && ctx.method === 'POST') return revoke(ctx);
    if (ctx.host === 'www.googleapis.com') return drive(ctx);
    if (ctx.host === 'drive.google.com') return filePage(ctx);
    if (ctx.host === 'www.google.com' && ctx.path === '/accounts/Logout') return page(200, 'Signed out', '<p>You are signed out.</p>');
    return page(404, 'Error 404 (Not Found)', '<p>The requested URL was not found on this server.</p>');
  }

  return { HOSTS, handle, linkedUser };
};
