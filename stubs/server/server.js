// Stand-in for the school portal's back end (the servers behind api.portal.example, api.example,
// nodeapi.*, node-api.example, api.vendor.example, api.lms.example, apinet.portal.example,
// api.school-portal.example, the SAML sign-in page, browser SSO, the portal web pages, its CDNs and
// the YouTube oEmbed call), which can't be had. It answers every call the app makes, in the JSON
// shapes the app's parsers read, and does the work on in-memory state seeded from data.json.
// Runs on 127.0.0.1:443 (TLS, key and certificate from the PKCS12 file in SERVER_PFX, password in
// SERVER_PASSPHRASE) and 127.0.0.1:80 (plain http). Node.js built-in modules only.
'use strict';

const https = require('https');
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const url = require('url');
const querystring = require('querystring');

const data = JSON.parse(fs.readFileSync(process.env.SERVER_DATA || __dirname + '/data.json', 'utf8'));
const school = data.school;
const AVATAR_BASE = 'https://dp3vjvsy1r9i0.cloudfront.net/resources/avatars/med/';
const PNG = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==', 'base64');
const CDN_HOSTS = ['cdn.example', 'avatars.example', 'dp3vjvsy1r9i0.cloudfront.net', 'd3qm7sp1csrxvx.cloudfront.net'];

// ---------------------------------------------------------------- state
const clone = (o) => JSON.parse(JSON.stringify(o));
let nextId = 10000;
const newId = () => nextId++;
const randomKey = () => crypto.randomBytes(16).toString('hex');
const now = () => new Date().toISOString().replace(/\.\d{3}Z$/, 'Z');

function seedDrive(nodes) {
  for (const n of nodes) {
    n.key = randomKey();
    if (n.folder) seedDrive(n.children);
    else n.content = Buffer.from(n.content || '');
  }
  return nodes;
}

const users = data.users.map((u) => Object.assign(clone(u), {
  apps: clone(data.apps), cloud: seedDrive(clone(data.drives.cloud)),
  notes: clone((data.notes || {})[u.UserId] || []), links: {}
}));
const classes = clone(data.classes);
const mapped = seedDrive(clone(data.drives.mapped));
const google = require('./google')(data.google, users);
const microsoft = require('./microsoft.js')(data, users);
const dropbox = require('./dropbox.js')(data, users);
const sessions = new Map();   // GWS token -> user
const samlCodes = new Map();  // one-time code from the SAML page -> user
const adfsTokens = new Map(); // one-time token from adfs/verify -> user
const publicFiles = new Map(); // key -> {name, data}

const userById = (id) => users.find((u) => u.UserId === String(id));
const displayName = (id) => (userById(id) || {}).name || 'Unknown';
const avatarUrl = (u) => (u && u.avatar ? AVATAR_BASE + u.avatar : null);

// ---------------------------------------------------------------- helpers
class Fail extends Error {
  constructor(status, message) { super(message); this.status = status; }
}
const ok = (response) => ({ status: 1, response });
const refuse = (response) => ({ status: 0, response });

function auth(ctx) {
  const token = ctx.headers.gwstoken || ctx.headers.token || ctx.body.token;
  const user = token && sessions.get(token);
  if (!user) throw new Fail(401, 'Invalid or expired token');
  ctx.token = token;
  return user;
}

function required(value, message) {
  if (value === undefined || value === null || String(value).trim() === '') throw new Fail(400, message);
  return String(value).trim();
}

// CryptoJS.AES.encrypt(text, passphrase) with the OpenSSL "Salted__" format: EVP_BytesToKey (MD5,
// one round) gives a 32-byte key and a 16-byte IV, AES-256-CBC, PKCS7, base64.
function encrypt(text, passphrase) {
  const salt = crypto.randomBytes(8);
  let derived = Buffer.alloc(0);
  let block = Buffer.alloc(0);
  while (derived.length < 48) {
    block = crypto.createHash('md5').update(Buffer.concat([block, Buffer.from(passphrase, 'utf8'), salt])).digest();
    derived = Buffer.concat([derived, block]);
  }
  const cipher = crypto.createCipheriv('aes-256-cbc', derived.subarray(0, 32), derived.subarray(32, 48));
  return Buffer.concat([Buffer.from('Salted__'), salt, cipher.update(text, 'utf8'), cipher.final()]).toString('base64');
}
const md5 = (s) => crypto.createHash('md5').update(s, 'utf8').digest('hex');

function parseMultipart(raw, contentType) {
  const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(contentType);
  const fields = {};
  if (!m) return fields;
  const delimiter = Buffer.from('--' + (m[1] || m[2]));
  let pos = raw.indexOf(delimiter);
  while (pos >= 0) {
    const start = pos + delimiter.length + 2; // skip CRLF
    const end = raw.indexOf(delimiter, start);
    if (end < 0) break;
    const part = raw.subarray(start, end - 2); // drop the CRLF before the delimiter
    const split = part.indexOf('\r\n\r\n');
    const head = part.subarray(0, split).toString();
    const name = /name="([^"]*)"/.exec(head);
    const file = /filename="([^"]*)"/.exec(head);
    if (name) fields[name[1]] = file ? { filename: file[1], data: part.subarray(split + 4) } : part.subarray(split + 4).toString();
    pos = end;
  }
  return fields;
}

function parseBody(raw, contentType) {
  if (/octet-stream/.test(contentType || '')) return {};
  if (/multipart\/form-data/.test(contentType || '')) return parseMultipart(raw, contentType);
  const text = raw.toString('utf8').trim();
  if (!text) return {};
  if (text[0] === '{') {
    try { return JSON.parse(text); } catch (e) { throw new Fail(400, 'Malformed JSON'); }
  }
  // As the back end reads a form, indexed keys (name[0], name[1], ...) make the same list, in index
  // order, as repeated name[] keys.
  const fields = querystring.parse(text);
  const index = (key) => Number(/\[(\d+)\]$/.exec(key)[1]);
  for (const key of Object.keys(fields).filter((k) => /\[\d+\]$/.test(k)).sort((a, b) => index(a) - index(b))) {
    const list = key.replace(/\[\d+\]$/, '[]');
    fields[list] = [].concat(fields[list] || [], fields[key]);
    delete fields[key];
  }
  return fields;
}

// ---------------------------------------------------------------- login
function userOut(u, token) {
  const days = Math.floor((new Date(u.passwordExpires) - Date.now()) / 86400000);
  return {
    UserId: u.UserId, BuildingId: u.BuildingId, GWSToken: token, NoofExpireDayLeft: String(days),
    ProfilePicUrl: avatarUrl(u), RoleLevel: u.RoleLevel, TWSToken: randomKey(),
    TWSUrl: 'https://portal.example/tws/' + u.UserId, TenantId: school.tenantId, UserDisplayName: u.name
  };
}

function startSession(u) {
  const token = randomKey();
  sessions.set(token, u);
  return token;
}

// Answer of the quick card, face, ADFS, Google and Microsoft logins (LoginAdfsParser).
function externalLogin(u, failure) {
  if (!u) return { status: 0, ResultDescription: { response: failure } };
  const token = startSession(u);
  return {
    status: 1,
    details: {
      gwstoken: token, twstoken: randomKey(), twsurl: 'https://portal.example/tws/' + u.UserId, UserId: u.UserId,
      TenantId: school.tenantId, BuildingId: u.BuildingId, DisplayName: u.name, ImagePath: avatarUrl(u)
    }
  };
}

// Google id tokens name the account in their payload;
// other tokens are taken as the account name itself. Signatures are not checked here.
function accountOf(token) {
  const parts = String(token || '').split('.');
  if (parts.length === 3) {
    try {
      const claims = JSON.parse(Buffer.from(parts[1], 'base64url').toString());
      return claims.email || claims.preferred_username || claims.upn;
    } catch (e) { /* not a JWT */ }
  }
  return token;
}

const schoolMatches = (code) => !code || String(code).toLowerCase() === school.code.toLowerCase();
const findUser = (name) => users.find((u) => u.username.toLowerCase() === String(name || '').trim().toLowerCase());

// ---------------------------------------------------------------- apps (My Apps and class apps)
function appOut(a, classId) {
  const out = {
    id: a.id, name: a.name, icon: a.icon, type: a.type || 0, is_folder: a.is_folder || 0,
    is_appfolder: a.is_appfolder || 0, action_flag: a.action_flag || 0, showkeyicon: a.showkeyicon || 0,
    app_source_id: a.app_source_id || 0, url: a.url || ''
  };
  if (classId !== undefined) out.class_id = classId;
  if (a.is_folder) out.apps = (a.apps || []).map((c) => appOut(c, classId));
  return out;
}

// Finds an app or folder anywhere in the tree: [node, the list holding it].
function locate(list, id) {
  for (const a of list) {
    if (a.id === Number(id)) return [a, list];
    if (a.apps) {
      const found = locate(a.apps, id);
      if (found) return found;
    }
  }
  return null;
}

function mustLocate(list, id) {
  const found = locate(list, id);
  if (!found) throw new Fail(404, 'No such app or folder');
  return found;
}

function remove(list, node) {
  list.splice(list.indexOf(node), 1);
}

function moveInto(root, ids, folderId) {
  const [folder] = mustLocate(root, folderId);
  if (!folder.is_folder) throw new Fail(400, 'The target is not a folder');
  if (folder.is_appfolder === 1) throw new Fail(403, 'This folder is locked');
  for (const id of ids) {
    const [app, list] = mustLocate(root, id);
    if (app.is_folder || list === folder.apps) continue;
    remove(list, app);
    folder.apps.push(app);
  }
}

function moveToRoot(root, ids) {
  for (const id of ids) {
    const [app, list] = mustLocate(root, id);
    if (list === root) continue;
    remove(list, app);
    root.push(app);
  }
}

// A deleted folder hands its apps back to the top level.
function deleteNode(root, node, list) {
  remove(list, node);
  if (node.is_folder) root.push(...(node.apps || []));
}

function folderNameTaken(root, name, except) {
  return root.some((a) => a.is_folder && a !== except && a.name.toLowerCase() === name.toLowerCase());
}

const idList = (v) => [].concat(v).join(',').split(',').filter((s) => s.trim() !== '').map(Number);

// ---------------------------------------------------------------- classes
function memberClass(user, cid) {
  const c = classes.find((k) => k.classid === Number(cid));
  if (!c) throw new Fail(404, 'No such class');
  if (c.owner !== user.UserId && !c.students.includes(user.UserId)) throw new Fail(403, 'You are not a member of this class');
  return c;
}

function ownedClass(user, cid) {
  const c = memberClass(user, cid);
  if (c.owner !== user.UserId) throw new Fail(403, 'Only the class owner can do this');
  return c;
}

const isOwner = (c, user) => c.owner === user.UserId;

function classOut(c) {
  return {
    classid: c.classid, name: c.name, ImagePath: c.ImagePath, classdescription: c.classdescription,
    classowner: displayName(c.owner), modifiedon: c.modifiedon
  };
}

// ---- discussions
const findComment = (c, id) => c.comments.find((m) => m.Id === Number(id));

function mustComment(c, id) {
  const m = findComment(c, id);
  if (!m) throw new Fail(404, 'No such message');
  return m;
}

function levelOf(c, m) {
  let level = 0;
  for (let p = findComment(c, m.ParentId); p; p = findComment(c, p.ParentId)) level++;
  return level;
}

function threadOf(c, m) {
  let root = m;
  for (let p = findComment(c, m.ParentId); p; p = findComment(c, p.ParentId)) root = p;
  return root.Id;
}

function canSee(c, m, user) {
  return m.AutoApprove === 1 || m.user === user.UserId || isOwner(c, user);
}

function pollOut(c, pollId, user) {
  const p = c.polls.find((k) => k.poll_id === Number(pollId));
  if (!p) return null;
  const voters = Object.keys(p.answers);
  return {
    poll_id: p.poll_id, Question: p.Question, allow_multiple_answer: p.allow_multiple_answer,
    show_poll_total_after_answer: p.show_poll_total_after_answer, total_votes: voters.length,
    answered: p.answers[user.UserId] ? 1 : 0,
    Options: p.options.map((o, i) => ({
      poll_option_id: o.poll_option_id, option_order: i + 1, option: o.option,
      option_result_count: voters.filter((v) => p.answers[v].includes(o.poll_option_id)).length
    }))
  };
}

function messageOut(c, m, user) {
  const author = userById(m.user);
  const votes = Object.values(m.votes);
  const level = levelOf(c, m);
  const pic = avatarUrl(author) || AVATAR_BASE + 'default.png';
  return {
    Id: m.Id, ThreadId: threadOf(c, m), ParentId: m.ParentId, level, UserDisplayName: displayName(m.user),
    ImagePath: pic.replace(/^http/, ''), Comments: m.Comments, CreatedOn: m.CreatedOn, LastModified: m.LastModified || null,
    AutoApprove: m.AutoApprove, IsPollEnabled: m.IsPollEnabled,
    votestatus: m.votes[user.UserId] === undefined ? -1 : m.votes[user.UserId],
    PollYes: votes.filter((v) => v === 1).length, PollNo: votes.filter((v) => v === 0).length,
    permissions: {
      edit_delete: m.user === user.UserId || isOwner(c, user) ? 1 : 0,
      enable_vote: isOwner(c, user) ? 1 : 0,
      replyPermission: level < 2 && (m.AutoApprove === 1 || isOwner(c, user)) ? 1 : 0
    },
    poll: m.poll_id ? pollOut(c, m.poll_id, user) : null,
    attachments: m.attachments, fileattachments: m.fileattachments,
    replies: repliesOut(c, m.Id, user)
  };
}

function repliesOut(c, parentId, user) {
  return c.comments.filter((m) => m.ParentId === parentId && canSee(c, m, user)).map((m) => messageOut(c, m, user));
}

function youtubeId(link) {
  const m = /(?:youtu\.be\/|[?&]v=|\/embed\/)([\w-]{6,})/.exec(String(link || ''));
  return m && m[1];
}

// Reads Comments, fileattachments[] ("url~~size~~name") and attachments[] (YouTube links).
function applyMessageParams(m, b) {
  if (b.Comments !== undefined) m.Comments = String(b.Comments).trim();
  if (b['fileattachments[]'] !== undefined) {
    m.fileattachments = [].concat(b['fileattachments[]']).map((f) => {
      const [link, size, name] = String(f).split('~~');
      return { url: link, size: Number(size) || 0, name };
    });
  }
  if (b['attachments[]'] !== undefined) {
    m.attachments = [].concat(b['attachments[]']).map((v) => ({
      url: v, thumbnail_url: 'https://i.ytimg.com/vi/' + youtubeId(v) + '/hqdefault.jpg'
    }));
  }
}

// ---- notebook
function folderOf(c, fid) {
  const f = c.lessonFolders.find((k) => k.LPClassLessonFolderId === Number(fid));
  if (!f) throw new Fail(404, 'No such folder');
  return f;
}

function lessonOf(c, lid) {
  for (const f of c.lessonFolders) {
    const l = f.lessons.find((k) => k.LPClassPageId === Number(lid));
    if (l) return [l, f];
  }
  throw new Fail(404, 'No such lesson');
}

const visibleTo = (c, user, item) => item.IsVisible === 1 || isOwner(c, user);

// ---------------------------------------------------------------- drives (Cloud Drive = location
// "cloud", one per user, path = Id; School Network = location "mapped", shared, path = DocumentKey)
function driveOf(ctx, user) {
  const location = ctx.headers.location;
  if (location === 'cloud') return { location, nodes: user.cloud };
  if (location === 'mapped') return { location, nodes: mapped };
  throw new Fail(400, 'Unknown location');
}

function docKey(location, names, folder) {
  return location === 'cloud' ? names.join('/') + (folder ? '/' : '') : '\\\\srv\\share\\' + names.join('\\');
}

function fileOut(location, n, names) {
  const key = docKey(location, names, n.folder);
  const common = { FileFolderName: n.name, DocumentKey: key, FolderType: n.FolderType, Permission: n.Permission };
  return location === 'cloud' ? Object.assign({ Id: String(n.id), Type: n.folder ? 0 : 1 }, common)
    : Object.assign(common, { IsDirectory: !!n.folder });
}

// Finds the node whose path (Id or DocumentKey) is given: {node, list, names}.
function findNode(drive, path, nodes = drive.nodes, names = []) {
  for (const n of nodes) {
    const own = names.concat(n.name);
    const p = drive.location === 'cloud' ? String(n.id) : docKey(drive.location, own, n.folder);
    if (p === path) return { node: n, list: nodes, names: own };
    if (n.folder) {
      const found = findNode(drive, path, n.children, own);
      if (found) return found;
    }
  }
  return null;
}

function mustFind(drive, path) {
  const found = path !== undefined && findNode(drive, String(path));
  if (!found) throw new Fail(404, 'No such file or folder');
  return found;
}

function mayChange(user, node) {
  if (user.RoleLevel > node.Permission) throw new Fail(403, 'You are not allowed to change this');
}

// The folder a new item goes into; the top level of a school network share is for staff only.
function targetFolder(drive, user, path) {
  if (path === undefined || path === '') {
    if (drive.location === 'mapped' && user.RoleLevel > 2) throw new Fail(403, 'You are not allowed to change this');
    return { list: drive.nodes, FolderType: drive.location === 'cloud' ? 'my_documents' : 'mapped', Permission: 3 };
  }
  const { node } = mustFind(drive, path);
  if (!node.folder) throw new Fail(400, 'Not a folder');
  mayChange(user, node);
  return { list: node.children, FolderType: node.FolderType, Permission: node.Permission };
}

function allFiles() {
  const out = [];
  const walk = (nodes) => nodes.forEach((n) => (n.folder ? walk(n.children) : out.push(n)));
  users.forEach((u) => walk(u.cloud));
  walk(mapped);
  return out;
}

const TYPES = { txt: 'text/plain; charset=utf-8', html: 'text/html; charset=utf-8', pdf: 'application/pdf', png: 'image/png',
  jpg: 'image/jpeg', jpeg: 'image/jpeg', gif: 'image/gif', doc: 'application/msword', json: 'application/json' };
const typeOf = (name) => TYPES[String(name).split('.').pop().toLowerCase()] || 'application/octet-stream';
const fileUrl = (kind, key, name) => `https://apinet.portal.example/clouddrive/${kind}/${key}/${encodeURIComponent(name)}`;

// ---------------------------------------------------------------- routes (path patterns, any API host)
const routes = [];
const route = (method, pattern, handler) => routes.push({ method, pattern: new RegExp('^' + pattern + '/?$'), handler });

// login (api.portal.example/auth/...)
route('GET', '/auth/schoolcode', (ctx) =>
  (schoolMatches(required(ctx.q.code, 'School code is missing')) ? ok(school.code) : refuse('Unknown school code')));

route('GET', '/auth/domains', (ctx) => {
  const u = findUser(ctx.q.username);
  if (!u || !schoolMatches(ctx.q.schoolcode)) return { ResultCode: '1', ResultDescription: 'User not found', UserDomainList: [] };
  return { ResultCode: '0', ResultDescription: 'ok', UserDomainList: u.domains };
});

route('POST', '/auth/login', (ctx) => {
  const b = ctx.body;
  const u = findUser(b.username);
  if (!u || u.password !== b.password || !schoolMatches(b.schoolcode)) return refuse('Invalid username or password');
  const domain = b.domain || '';
  if (u.domains.length > 1 ? !u.domains.some((d) => d.DN === domain) : domain && !u.domains.some((d) => d.DN === domain)) {
    return refuse('Please choose your domain');
  }
  if (new Date(u.passwordExpires) < Date.now()) return { status: 2, response: 'Password expired' };
  return { status: 1, response: 'ok', details: userOut(u, startSession(u)) };
});

route('POST', '/auth/changepassword', (ctx) => {
  const b = ctx.body;
  const u = findUser(b.username);
  if (!u || !schoolMatches(b.schoolcode) || u.password !== b.oldpassword) return refuse('Old password is wrong');
  if (String(b.newpassword || '').length < 6) return refuse('The new password needs at least 6 characters');
  if (b.newpassword === b.oldpassword) return refuse('The new password must differ from the old one');
  u.password = b.newpassword;
  u.passwordExpires = new Date(Date.now() + 180 * 86400000).toISOString();
  return ok('Password changed');
});

route('POST', '/auth/logout', (ctx) => {
  auth(ctx);
  sessions.delete(ctx.token);
  return ok('Logged out');
});

route('POST', '/auth/adfs/verify', (ctx) => {
  const u = samlCodes.get(ctx.body.code);
  if (!u) return { status: 0, response: 'Invalid code' };
  samlCodes.delete(ctx.body.code);
  const token = randomKey();
  adfsTokens.set(token, u);
  return { status: 1, token };
});

route('POST', '/auth/adfs/login', (ctx) => {
  const u = adfsTokens.get(ctx.body.token);
  adfsTokens.delete(ctx.body.token);
  return externalLogin(u, 'Invalid user');
});

route('POST', '/auth/quickcard', (ctx) =>
  externalLogin(users.find((u) => u.quickcard && u.quickcard === ctx.body.qrcode), 'Unknown quick card'));

// Face login: a JPEG from the school's tenant signs in the one user enrolled for it (the stand-in
// does no face matching).
route('POST', '/auth/face', (ctx) => {
  if (ctx.body.tenantid !== school.tenantId) return externalLogin(null, 'Unknown school');
  const image = Buffer.from(String(ctx.body.image || ''), 'base64');
  const enrolled = users.filter((u) => u.face);
  const isJpeg = image.length > 3 && image[0] === 0xff && image[1] === 0xd8;
  return externalLogin(isJpeg && enrolled.length === 1 ? enrolled[0] : null, 'Face not recognised');
});

route('POST', '/auth/google', (ctx) => {
  return externalLogin(userById(google.linkedUser(ctx.body.idtoken)), 'No user is linked to this Google account');
});

route('POST', '/auth/microsoft', (ctx) => {
  const account = microsoft.accountOf(ctx.body.accesstoken);
  return externalLogin(users.find((u) => u.microsoft && u.microsoft === account), 'No user is linked to this Microsoft account');
});

// cloud service links (headers carry the tokens)
const LINK_KEYS = { google: ['googleid', 'accesstoken', 'refreshtoken'], dropbox: ['dropboxid', 'accesstoken'], skydrive: ['liveid', 'refreshtoken'] };
route('PUT', '/auth/android/(google|dropbox|skydrive)', (ctx) => {
  const user = auth(ctx);
  const service = ctx.params[0];
  const link = { classlinkid: String(newId()) };
  for (const k of LINK_KEYS[service]) link[k] = required(ctx.headers[k], 'Header ' + k + ' is missing');
  user.links[service] = link;
  return ok('Connected');
});
route('GET', '/auth/android/(google|dropbox|skydrive)', (ctx) => {
  const link = auth(ctx).links[ctx.params[0]];
  if (!link) throw new Fail(404, 'Not connected');
  return { ResultCode: 1, Message: 'ok', Response: link };
});
route('DELETE', '/auth/android/(google|dropbox|skydrive)', (ctx) => {
  delete auth(ctx).links[ctx.params[0]];
  return ok('Disconnected');
});

// configuration
route('GET', '/customurl/settings/([^/]+)', (ctx) => {
  if (ctx.headers.apikey !== school.apiKey) throw new Fail(403, 'Invalid API key');
  if (ctx.params[0].toLowerCase() !== school.customUrl) throw new Fail(404, 'Unknown school');
  return {
    status: 1, responsetxt: 'ok',
    response: Object.assign({ DomainUnitCode: school.code, SAMLSPCode: school.samlCode, TenantId: school.tenantId }, school.config)
  };
});
route('GET', '/myfiles/services', (ctx) => (auth(ctx), { status: 1, services: school.services }));
route('GET', '/clouddrive/customnames', (ctx) => (auth(ctx), { status: 1, names: school.customNames }));

// avatars (api.school-portal.example)
route('GET', '/avatars', () => ({ icons: data.avatars }));
route('PUT', '/profile/avatar', (ctx) => {
  const user = auth(ctx);
  const name = required(ctx.body.avatarname, 'avatarname is missing');
  if (!data.avatars.some((a) => a.name === name)) throw new Fail(400, 'Unknown avatar');
  user.avatar = name;
  return ok('Avatar changed');
});

// My Apps
route('GET', '/applications', (ctx) => ok(auth(ctx).apps.map((a) => appOut(a))));

route('PUT', '/applications/addapptofolders', (ctx) => {
  const user = auth(ctx);
  moveInto(user.apps, idList(ctx.body.appsListId || []), ctx.body.destFolderId);
  return ok('Moved');
});

route('DELETE', '/applications/(\\d+)/deleteapplication', (ctx) => {
  const user = auth(ctx);
  const [app, list] = mustLocate(user.apps, ctx.params[0]);
  if (![1, 3, 6].includes(app.action_flag)) throw new Fail(403, 'This app can\'t be deleted');
  deleteNode(user.apps, app, list);
  return ok('Deleted');
});

route('PUT', '/applications/(\\d+)/moveapptoroot', (ctx) => {
  const user = auth(ctx);
  moveToRoot(user.apps, [ctx.params[0]]);
  return ok('Moved');
});

route('POST', '/applications/folders', (ctx) => {
  const user = auth(ctx);
  const name = required(ctx.body.name, 'Folder name is missing');
  if (folderNameTaken(user.apps, name)) throw new Fail(400, 'Name in use');
  user.apps.push({ id: newId(), name, color: ctx.body.color, icon: '//cdn.example/resources/icons/default/folder.png',
    type: 0, is_folder: 1, action_flag: 1, apps: [] });
  return ok('Folder created');
});

route('PUT', '/applications/folders/(\\d+)', (ctx) => {
  const user = auth(ctx);
  const [folder] = mustLocate(user.apps, ctx.params[0]);
  const name = required(ctx.body.name, 'Folder name is missing');
  if (!folder.is_folder || folder.is_appfolder === 1 || folder.action_flag !== 1) return refuse('This folder is locked');
  if (folderNameTaken(user.apps, name, folder)) return refuse('Name in use');
  folder.name = name;
  if (ctx.body.color) folder.color = ctx.body.color;
  return ok('Folder renamed');
});

route('DELETE', '/applications/folders/(\\d+)', (ctx) => {
  const user = auth(ctx);
  const [folder, list] = mustLocate(user.apps, ctx.params[0]);
  if (!folder.is_folder || folder.is_appfolder === 1 || folder.action_flag !== 1) return refuse('This folder is locked');
  deleteNode(user.apps, folder, list);
  return ok('Folder deleted');
});

route('POST', '/myapps/addnewapp', (ctx) => {
  const user = auth(ctx);
  const b = ctx.body;
  const paths = (Array.isArray(b.path) ? b.path : []).slice().sort((x, y) => x.PathOrder - y.PathOrder);
  if (!b.name || !String(b.name).trim() || !paths.length || !paths[0].Path) return refuse('Name and URL are required');
  user.apps.push({ id: newId(), name: String(b.name).trim(), icon: b.icon || '//cdn.example/resources/icons/default/globe.png',
    type: 0, action_flag: 1, url: paths[0].Path });
  return ok('Application added');
});

route('PUT', '/myapps/updateapp', (ctx) => {
  const user = auth(ctx);
  const b = ctx.body;
  const [app] = mustLocate(user.apps, b.Id);
  if (app.is_folder || app.action_flag !== 1) return refuse('This app can\'t be changed');
  app.name = required(b.name, 'Name is missing');
  if (b['url[]'] !== undefined) app.url = [].concat(b['url[]'])[0];
  if (b.icon) app.icon = b.icon;
  return ok('Application updated');
});

route('GET', '/icons', (ctx) => {
  auth(ctx);
  const page = Math.max(1, Number(ctx.q.page) || 1);
  const rows = Math.max(1, Number(ctx.q.rows) || 20);
  const search = String(ctx.q.searchstring || '').toLowerCase();
  const found = data.icons.filter((i) => i.name.toLowerCase().includes(search));
  return { icons: found.slice((page - 1) * rows, page * rows), totalcount: String(found.length), page: String(page),
    total: Math.ceil(found.length / rows) };
});

// SSO extensions: credentials are encrypted with md5(GWS token) as the passphrase.
route('GET', '/extensions/sso/(\\d+)', (ctx) => {
  const user = auth(ctx);
  if (ctx.q.classId !== undefined) memberClass(user, ctx.q.classId);
  const ext = data.ssoExtensions.find((e) => e.app_id === Number(ctx.params[0]));
  if (!ext) return { status: 0, message: 'This app has no SSO extension', userauth: [] };
  const passphrase = md5(ctx.token);
  const out = Object.assign({ status: 1, message: '' }, ext);
  delete out.accounts;
  out.userauth = (ext.accounts[user.UserId] || []).map((a) => {
    const entry = { auth_id: a.auth_id, auth_name: a.auth_name, redirect_url: a.redirect_url };
    for (const s of ext.selectors) {
      if (s.type === 'text') entry[s.sel] = encrypt(a.username, passphrase);
      if (s.type === 'password') entry[s.sel] = encrypt(a.password, passphrase);
    }
    return entry;
  });
  return out;
});

// classes
route('GET', '/classes', (ctx) => {
  const user = auth(ctx);
  return ok(classes.filter((c) => c.owner === user.UserId || c.students.includes(user.UserId)).map(classOut));
});

route('GET', '/classes/(\\d+)', (ctx) => {
  const user = auth(ctx);
  const c = memberClass(user, ctx.params[0]);
  return ok({ UserId: Number(user.UserId), IsClassOwner: isOwner(c, user) ? 1 : 0, StudentCanPost: c.StudentCanPost });
});

route('GET', '/classes/(\\d+)/apps', (ctx) => {
  const c = memberClass(auth(ctx), ctx.params[0]);
  return ok(c.apps.map((a) => appOut(a, c.classid)));
});

route('POST', '/classes/(\\d+)/apps', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  const b = ctx.body;
  const name = required(b.name, 'Name is missing');
  if (String(b.is_folder) === '1') {
    if (folderNameTaken(c.apps, name)) throw new Fail(400, 'Name in use');
    c.apps.push({ id: newId(), name, icon: '//cdn.example/resources/icons/default/folder.png', type: 0, is_folder: 1, action_flag: 1, apps: [] });
    return ok('Folder created');
  }
  if (!b.url) return refuse('Name and URL are required');
  c.apps.push({ id: newId(), name, icon: b.icon || '//cdn.example/resources/icons/default/globe.png', type: 0, action_flag: 1, url: b.url });
  return ok('Application added');
});

route('PUT', '/classes/(\\d+)/apps/folder/add', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  moveInto(c.apps, idList(ctx.body.Appids), ctx.body.Folderid);
  return ok('Moved');
});

route('PUT', '/classes/(\\d+)/apps/folder/remove', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  moveToRoot(c.apps, idList(ctx.body.Appids));
  return ok('Moved');
});

route('PUT', '/classes/(\\d+)/apps/(\\d+)', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  const [app] = mustLocate(c.apps, ctx.params[1]);
  const b = ctx.body;
  const name = required(b.name, 'Name is missing');
  if (app.is_folder && folderNameTaken(c.apps, name, app)) return refuse('Name in use');
  app.name = name;
  if (!app.is_folder && b.url) app.url = b.url;
  if (!app.is_folder && b.icon) app.icon = b.icon;
  return ok('Updated');
});

route('DELETE', '/classes/(\\d+)/apps/(\\d+)', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  const [app, list] = mustLocate(c.apps, ctx.params[1]);
  deleteNode(c.apps, app, list);
  return ok('Deleted');
});

// discussions
route('GET', '/classes/(\\d+)/comments', (ctx) => {
  const user = auth(ctx);
  return ok(repliesOut(memberClass(user, ctx.params[0]), 0, user));
});

route('GET', '/classes/(\\d+)/comments/(\\d+)/threads', (ctx) => {
  const user = auth(ctx);
  const c = memberClass(user, ctx.params[0]);
  const root = mustComment(c, ctx.params[1]);
  if (!canSee(c, root, user)) throw new Fail(404, 'No such message');
  return ok(repliesOut(c, root.Id, user));
});

route('POST', '/classes/(\\d+)/comments', (ctx) => {
  const user = auth(ctx);
  const c = memberClass(user, ctx.params[0]);
  const b = ctx.body;
  const parentId = Number(b.ParentId) || 0;
  if (parentId) {
    const parent = mustComment(c, parentId);
    if (levelOf(c, parent) >= 2) throw new Fail(400, 'Replies can\'t go deeper');
  } else if (!isOwner(c, user) && !c.StudentCanPost) {
    throw new Fail(403, 'Students can\'t start discussions in this class');
  }
  const m = { Id: newId(), ParentId: parentId, user: user.UserId, Comments: '', CreatedOn: now(),
    AutoApprove: isOwner(c, user) || !c.ModeratePosts ? 1 : 0, IsPollEnabled: 0, votes: {}, attachments: [], fileattachments: [] };
  applyMessageParams(m, b);
  if (b.poll_id !== undefined && Number(b.poll_id)) {
    if (!c.polls.some((p) => p.poll_id === Number(b.poll_id))) throw new Fail(400, 'No such poll');
    m.poll_id = Number(b.poll_id);
  }
  if (!m.Comments && !m.attachments.length && !m.fileattachments.length && !m.poll_id) throw new Fail(400, 'The message is empty');
  c.comments.push(m);
  return ok(messageOut(c, m, user));
});

function ownComment(ctx) {
  const user = auth(ctx);
  const c = memberClass(user, ctx.params[0]);
  const m = mustComment(c, ctx.params[1]);
  if (m.user !== user.UserId && !isOwner(c, user)) throw new Fail(403, 'Only the author or the class owner can do this');
  return { user, c, m };
}

route('PUT', '/classes/(\\d+)/comments/(\\d+)', (ctx) => {
  const { user, c, m } = ownComment(ctx);
  applyMessageParams(m, ctx.body);
  m.LastModified = now();
  return ok(messageOut(c, m, user));
});

route('DELETE', '/classes/(\\d+)/comments/(\\d+)', (ctx) => {
  const { c, m } = ownComment(ctx);
  const gone = new Set([m.Id]);
  let grew = true;
  while (grew) {
    grew = false;
    for (const k of c.comments) if (!gone.has(k.Id) && gone.has(k.ParentId)) { gone.add(k.Id); grew = true; }
  }
  c.comments = c.comments.filter((k) => !gone.has(k.Id));
  return ok('Deleted');
});

route('POST', '/classes/(\\d+)/comments/(\\d+)/vote', (ctx) => {
  const user = auth(ctx);
  const c = ownedClass(user, ctx.params[0]);
  const m = mustComment(c, ctx.params[1]);
  m.IsPollEnabled = String(ctx.body.IsPollEnabled) === '0' ? 0 : 1;
  return ok('Voting ' + (m.IsPollEnabled ? 'enabled' : 'disabled'));
});

route('PUT', '/classes/(\\d+)/comments/(\\d+)/vote', (ctx) => {
  const user = auth(ctx);
  const c = memberClass(user, ctx.params[0]);
  const m = mustComment(c, ctx.params[1]);
  if (m.IsPollEnabled !== 1) throw new Fail(400, 'Voting is not enabled for this message');
  const vote = Number(ctx.body.VoteStatus);
  if (vote !== 0 && vote !== 1) throw new Fail(400, 'VoteStatus must be 0 or 1');
  m.votes[user.UserId] = vote;
  return ok('Vote saved');
});

route('POST', '/classes/(\\d+)/comments/(\\d+)/approval', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  const m = mustComment(c, ctx.params[1]);
  const state = Number(ctx.body.AutoApprove);
  if (![0, 1, 2].includes(state)) throw new Fail(400, 'AutoApprove must be 0, 1 or 2');
  m.AutoApprove = state;
  return ok('Saved');
});

// polls
route('POST', '/classes/poll', (ctx) => {
  const user = auth(ctx);
  const b = ctx.body;
  const c = ownedClass(user, b.class_id);
  const question = required(b.Question, 'The question is missing');
  let options = b.Options;
  try { if (typeof options === 'string') options = JSON.parse(options); } catch (e) { options = null; }
  if (Array.isArray(options)) options = options.filter((o) => o != null && String(o).trim()); // rows left blank come as null
  if (!Array.isArray(options) || options.length < 2) throw new Fail(400, 'A poll needs at least two options');
  const poll = { poll_id: newId(), Question: question, allow_multiple_answer: Number(b.allow_multiple_answer) ? 1 : 0,
    show_poll_total_after_answer: Number(b.show_poll_total_after_answer) ? 1 : 0, owner: user.UserId, answers: {},
    options: options.map((o) => ({ poll_option_id: newId(), option: String(o).trim() })) };
  c.polls.push(poll);
  return ok({ poll_id: poll.poll_id, Question: poll.Question, allow_multiple_answer: poll.allow_multiple_answer,
    show_poll_total_after_answer: poll.show_poll_total_after_answer, Options: poll.options.map((o) => o.option) });
});

route('POST', '/classes/poll/vote/(\\d+)', (ctx) => {
  const user = auth(ctx);
  const c = memberClass(user, ctx.body.class_id);
  const poll = c.polls.find((p) => p.poll_id === Number(ctx.params[0]));
  if (!poll) throw new Fail(404, 'No such poll');
  const chosen = [].concat(ctx.body.Options || []).map(Number);
  if (!chosen.length || !chosen.every((id) => poll.options.some((o) => o.poll_option_id === id))) throw new Fail(400, 'Unknown option');
  if (!poll.allow_multiple_answer && chosen.length > 1) throw new Fail(400, 'Only one answer is allowed');
  poll.answers[user.UserId] = chosen;
  return ok('Vote saved');
});

// notebook: lesson folders and lessons
route('GET', '/classes/(\\d+)/lesson/folders', (ctx) => {
  const user = auth(ctx);
  const c = memberClass(user, ctx.params[0]);
  return ok(c.lessonFolders.filter((f) => visibleTo(c, user, f)).map((f) => ({
    LPClassLessonFolderId: f.LPClassLessonFolderId, Name: f.Name, IsVisible: f.IsVisible })));
});

route('POST', '/classes/(\\d+)/lesson/folders', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  const name = required(ctx.body.Name, 'Folder name is missing');
  if (c.lessonFolders.some((f) => f.Name.toLowerCase() === name.toLowerCase())) throw new Fail(400, 'Name in use');
  c.lessonFolders.push({ LPClassLessonFolderId: newId(), Name: name, IsVisible: 1, lessons: [] });
  return ok('Folder created');
});

route('PUT', '/classes/(\\d+)/lesson/folders/(\\d+)/changeVisibility', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  folderOf(c, ctx.params[1]).IsVisible = Number(ctx.body.IsVisible) ? 1 : 0;
  return ok('Saved');
});

route('GET', '/classes/(\\d+)/folder/(\\d+)/lessons', (ctx) => {
  const user = auth(ctx);
  const c = memberClass(user, ctx.params[0]);
  const f = folderOf(c, ctx.params[1]);
  if (!visibleTo(c, user, f)) throw new Fail(404, 'No such folder');
  const search = String(ctx.q.srch_txt || '').toLowerCase();
  return ok(f.lessons.filter((l) => visibleTo(c, user, l) && l.Title.toLowerCase().includes(search)).map((l) => ({
    LPClassPageId: l.LPClassPageId, IsVisible: l.IsVisible, Title: l.Title, DisplayName: displayName(l.owner) })));
});

route('POST', '/classes/(\\d+)/folder/(\\d+)/lessons', (ctx) => {
  const user = auth(ctx);
  const c = ownedClass(user, ctx.params[0]);
  const f = folderOf(c, ctx.params[1]);
  const title = required(ctx.body.Title, 'The title is missing');
  f.lessons.push({ LPClassPageId: newId(), Title: title, IsVisible: 1, owner: user.UserId,
    PageColour: ctx.body.PageColour || '#2f69b3', PageContent: ctx.body.PageContent || '' });
  return ok('Lesson created');
});

route('GET', '/classes/(\\d+)/lessons/(\\d+)', (ctx) => {
  const user = auth(ctx);
  const c = memberClass(user, ctx.params[0]);
  const [l, f] = lessonOf(c, ctx.params[1]);
  if (!visibleTo(c, user, l) || !visibleTo(c, user, f)) throw new Fail(404, 'No such lesson');
  return ok({ Title: l.Title, PageContent: l.PageContent });
});

route('DELETE', '/classes/(\\d+)/lessons/(\\d+)', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  const [l, f] = lessonOf(c, ctx.params[1]);
  remove(f.lessons, l);
  return ok('Deleted');
});

route('PUT', '/classes/(\\d+)/folder/(\\d+)/lesson/(\\d+)/changeVisibility', (ctx) => {
  const c = ownedClass(auth(ctx), ctx.params[0]);
  const l = folderOf(c, ctx.params[1]).lessons.find((k) => k.LPClassPageId === Number(ctx.params[2]));
  if (!l) throw new Fail(404, 'No such lesson');
  l.IsVisible = Number(ctx.body.IsVisible) ? 1 : 0;
  return ok('Saved');
});

// Cloud Drive and School Network (apinet.portal.example): token and location headers
const listing = (drive, nodes, names) => ({ ResultCode: '0', ResultDescription: 'OK',
  CloudDriveDetailsCollection: nodes.map((n) => fileOut(drive.location, n, names.concat(n.name))) });

route('GET', '/clouddrive/rootlevel', (ctx) => {
  const drive = driveOf(ctx, auth(ctx));
  return listing(drive, drive.nodes, []);
});

route('GET', '/clouddrive/folder', (ctx) => {
  const drive = driveOf(ctx, auth(ctx));
  const { node, names } = mustFind(drive, ctx.headers.folderid);
  if (!node.folder) throw new Fail(400, 'Not a folder');
  return listing(drive, node.children, names);
});

route('POST', '/clouddrive/folder', (ctx) => {
  const user = auth(ctx);
  const drive = driveOf(ctx, user);
  const target = targetFolder(drive, user, ctx.headers.folderid);
  const name = required(ctx.headers.foldername, 'foldername is missing');
  if (target.list.some((n) => n.name.toLowerCase() === name.toLowerCase())) return refuse('Name in use');
  target.list.push({ id: newId(), key: randomKey(), name, folder: true, FolderType: target.FolderType, Permission: target.Permission, children: [] });
  return ok('Folder created');
});

route('PUT', '/clouddrive/(file|folder)', (ctx) => {
  const user = auth(ctx);
  const drive = driveOf(ctx, user);
  const isFile = ctx.params[0] === 'file';
  const { node, list } = mustFind(drive, isFile ? ctx.headers.fileid : ctx.headers.folderid);
  if (isFile === !!node.folder) throw new Fail(400, isFile ? 'Not a file' : 'Not a folder');
  mayChange(user, node);
  let name = required(isFile ? ctx.headers.filename : ctx.headers.foldername, 'The new name is missing');
  const dot = node.name.lastIndexOf('.');
  if (isFile && dot > 0 && !name.includes('.')) name += node.name.slice(dot); // the app sends the base name
  if (list.some((n) => n !== node && n.name.toLowerCase() === name.toLowerCase())) return refuse('Name in use');
  node.name = name;
  return ok('Renamed');
});

route('DELETE', '/clouddrive/(file|folder)', (ctx) => {
  const user = auth(ctx);
  const drive = driveOf(ctx, user);
  const isFile = ctx.params[0] === 'file';
  const { node, list } = mustFind(drive, isFile ? ctx.headers.fileid : ctx.headers.folderid);
  if (isFile === !!node.folder) throw new Fail(400, isFile ? 'Not a file' : 'Not a folder');
  mayChange(user, node);
  remove(list, node);
  return ok('Deleted');
});

route('GET', '/clouddrive/file', (ctx) => {
  const drive = driveOf(ctx, auth(ctx));
  const { node } = mustFind(drive, ctx.headers.fileid);
  if (node.folder) throw new Fail(400, 'Not a file');
  const link = fileUrl('download', node.key, node.name);
  return { ResultCode: '0', ResultDescription: 'OK', directurl: link, cdnurl: link };
});

route('POST', '/clouddrive/file', (ctx) => {
  const user = auth(ctx);
  const drive = driveOf(ctx, user);
  const target = targetFolder(drive, user, ctx.headers.folderid);
  const part = ctx.body.buffer;
  if (!part || !part.data) throw new Fail(400, 'The file part "buffer" is missing');
  const name = required(ctx.headers.filename || part.filename, 'filename is missing');
  const existing = target.list.find((n) => !n.folder && n.name === name);
  if (existing) existing.content = part.data;
  else target.list.push({ id: newId(), key: randomKey(), name, FolderType: target.FolderType, Permission: target.Permission, content: part.data });
  return ok('Uploaded');
});

route('POST', '/clouddrive/publicfile', (ctx) => {
  auth(ctx);
  const part = ctx.body.buffer;
  if (!part || !part.data) throw new Fail(400, 'The file part "buffer" is missing');
  const name = required(ctx.body.filename || ctx.headers.filename || part.filename, 'filename is missing');
  const key = randomKey();
  publicFiles.set(key, { name, data: part.data });
  return { url: fileUrl('public', key, name), name, size: part.data.length };
});

// downloads (no headers: the key in the link is the credential)
route('GET', '/clouddrive/download/([0-9a-f]+)/[^/]*', (ctx) => {
  const node = allFiles().find((n) => n.key === ctx.params[0]);
  if (!node) throw new Fail(404, 'No such file');
  return { raw: node.content, type: typeOf(node.name) };
});
route('GET', '/clouddrive/public/([0-9a-f]+)/[^/]*', (ctx) => {
  const file = publicFiles.get(ctx.params[0]);
  if (!file) throw new Fail(404, 'No such file');
  return { raw: file.data, type: typeOf(file.name) };
});

// notes (api.portal.example/notes)
route('GET', '/notes', (ctx) => {
  const notes = auth(ctx).notes.slice().sort((a, b) => (a.LastModified < b.LastModified ? 1 : -1));
  return { status: 1, totalcount: notes.length, response: notes };
});
route('POST', '/notes', (ctx) => {
  const note = { Id: newId(), Text: required(ctx.body.Text, 'The note is empty'), LastModified: now() };
  auth(ctx).notes.push(note);
  return ok(note);
});
route('PUT', '/notes/(\\d+)', (ctx) => {
  const note = auth(ctx).notes.find((n) => n.Id === Number(ctx.params[0]));
  if (!note) throw new Fail(404, 'No such note');
  note.Text = required(ctx.body.Text, 'The note is empty');
  note.LastModified = now();
  return ok(note);
});
route('DELETE', '/notes/(\\d+)', (ctx) => {
  const user = auth(ctx);
  const note = user.notes.find((n) => n.Id === Number(ctx.params[0]));
  if (!note) throw new Fail(404, 'No such note');
  remove(user.notes, note);
  return ok('Deleted');
});

// ---------------------------------------------------------------- web pages
const page = (title, body, status = 200) => ({ status, raw: Buffer.from(
  `<!DOCTYPE html><html><head><meta charset="utf-8"><title>${title}</title></head><body><h1>${title}</h1>${body}</body></html>`),
type: 'text/html; charset=utf-8' });
const esc = (s) => String(s).replace(/[&<>"]/g, (ch) => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;' })[ch]);
const loginForm = (action, note) => `<p>${esc(note || '')}</p><form method="post" action="${action}">` +
  '<input id="user" name="username"><input id="pass" name="password" type="password">' +
  '<input id="go" type="submit" value="Sign in"></form>';

// launchpad.milanor.com: SAML sign-in; success redirects to a URL carrying ?code= (read by the app)
function samlPage(ctx) {
  const m = /^\/external\/signin\/saml\/([^/]+)\/?$/.exec(ctx.path);
  if (!m || m[1] !== school.samlCode) return page('Not found', '', 404);
  if (ctx.method !== 'POST') return page('Sign in', loginForm(ctx.path));
  const u = findUser(ctx.body.username);
  if (!u || u.password !== ctx.body.password) return page('Sign in', loginForm(ctx.path, 'Wrong user name or password'), 401);
  if (new Date(u.passwordExpires) < Date.now()) return page('Sign in', loginForm(ctx.path, 'Your password has expired'), 401);
  const code = randomKey();
  samlCodes.set(code, u);
  return { status: 302, location: `https://launchpad.milanor.com/external/signin/saml/${m[1]}/done?code=${code}` };
}

// sso.example/browsersso/<appId>/<GWS token>[?classid=]: signs the user in to the app in the browser
function browserSso(ctx) {
  const m = /^\/browsersso\/(\d+)\/([^/]+)\/?$/.exec(ctx.path);
  const user = m && sessions.get(m[2]);
  if (!user) return page('Not signed in', '<p>The session has expired.</p>', 401);
  const ext = data.ssoExtensions.find((e) => e.app_id === Number(m[1]));
  return page(esc(ext ? ext.name : 'App ' + m[1]), `<p>Signed in as ${esc(user.name)}.</p>`);
}

// portal.example / www.portal.example: privacy page, app launch pages, the SSO demo login page
function portalPage(ctx) {
  if (ctx.path === '/privacy/' || ctx.path === '/privacy') return page('Privacy policy', '<p>Your data stays with your school.</p>');
  if (ctx.path === '/ssodemo/login') {
    if (ctx.method !== 'POST') return page('PhET sign in', loginForm('/ssodemo/login'));
    const known = data.ssoExtensions.some((e) => Object.values(e.accounts).some((list) =>
      list.some((a) => a.username === ctx.body.username && a.password === ctx.body.password)));
    return known ? page('PhET', `<p>Welcome, ${esc(ctx.body.username)}.</p>`)
      : page('PhET sign in', loginForm('/ssodemo/login', 'Wrong user name or password'), 401);
  }
  if (ctx.path === '/ssodemo/logout') return page('PhET', '<p>Signed out.</p>');
  // app launch pages (AppModel.AppType templates), loaded with the GWSTOKEN header
  const m = /\/(\d+)\/?$/.exec(ctx.path);
  if (!m) return page('Not found', '', 404);
  const user = sessions.get(ctx.headers.gwstoken);
  if (!user) return page('Not signed in', '<p>The session has expired.</p>', 401);
  const lists = [user.apps].concat(classes.filter((c) => c.owner === user.UserId || c.students.includes(user.UserId)).map((c) => c.apps));
  const found = lists.map((list) => locate(list, m[1])).find(Boolean);
  return found ? page(esc(found[0].name), `<p>Launching the app for ${esc(user.name)}.</p>`) : page('Not found', '', 404);
}

// www.youtube.com/oembed (plain http)
function oembed(ctx) {
  const id = ctx.path === '/oembed' && youtubeId(ctx.q.url);
  if (!id) return { status: 404, raw: Buffer.from('Not Found'), type: 'text/plain' };
  return { type: 'video', version: '1.0', title: 'Video ' + id, author_name: 'YouTube', provider_name: 'YouTube',
    provider_url: 'https://www.youtube.com/', thumbnail_url: `https://i.ytimg.com/vi/${id}/hqdefault.jpg`,
    thumbnail_width: 480, thumbnail_height: 360, width: 480, height: 270,
    html: `<iframe width="480" height="270" src="https://www.youtube.com/embed/${id}" frameborder="0" allowfullscreen></iframe>` };
}

function api(ctx) {
  for (const r of routes) {
    if (r.method !== ctx.method) continue;
    const m = r.pattern.exec(ctx.path);
    if (m) {
      ctx.params = m.slice(1);
      return r.handler(ctx);
    }
  }
  throw new Fail(404, 'Not found');
}

function dispatch(ctx) {
  if (CDN_HOSTS.includes(ctx.host)) return { raw: PNG, type: 'image/png' };
  if (google.HOSTS.includes(ctx.host)) return google.handle(ctx);
  if (ctx.host === 'www.youtube.com') return oembed(ctx);
  if (ctx.host === 'launchpad.milanor.com') return samlPage(ctx);
  if (ctx.host === 'sso.example') return browserSso(ctx);
  if (ctx.host === 'portal.example' || ctx.host === 'www.portal.example') return portalPage(ctx);
  for (const service of [microsoft, dropbox]) if (service.hosts.includes(ctx.host)) return service.handle(ctx);
  return api(ctx);
}

// ---------------------------------------------------------------- server
function handle(req, res) {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const parsed = url.parse(req.url, true);
    let status = 200;
    let result;
    try {
      const ctx = { method: req.method, path: parsed.pathname, q: parsed.query, headers: req.headers,
        host: String(req.headers.host || '').replace(/:\d+$/, '').toLowerCase(), body: {}, raw: Buffer.concat(chunks) };
      ctx.body = parseBody(ctx.raw, req.headers['content-type']);
      result = dispatch(ctx);
    } catch (e) {
      if (!(e instanceof Fail)) console.error(e);
      status = e instanceof Fail ? e.status : 500;
      result = { message: e instanceof Fail ? e.message : 'Server error' };
    }
    const headers = Object.assign({ 'Cache-Control': 'no-cache' }, result.headers);
    let payload;
    if (result.location) {
      status = result.status;
      headers.Location = result.location;
      payload = Buffer.alloc(0);
    } else if (result.raw) {
      status = result.status || status;
      headers['Content-Type'] = result.type;
      payload = result.raw;
    } else {
      headers['Content-Type'] = 'application/json; charset=utf-8';
      payload = Buffer.from(JSON.stringify(result));
    }
    headers['Content-Length'] = payload.length;
    console.log(`${new Date().toISOString()} ${req.method} ${req.headers.host}${req.url} -> ${status}`);
    res.writeHead(status, headers);
    res.end(payload);
  });
}

const bind = process.env.SERVER_HOST || '127.0.0.1';
https.createServer({ pfx: fs.readFileSync(process.env.SERVER_PFX), passphrase: process.env.SERVER_PASSPHRASE }, handle)
  .listen(Number(process.env.SERVER_HTTPS_PORT || 443), bind);
http.createServer(handle).listen(Number(process.env.SERVER_HTTP_PORT || 80), bind);
console.log('school back end stand-in listening on ' + bind);
