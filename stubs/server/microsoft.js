// Stand-in for Microsoft's account sign-in service (login.live.com), which can't be had: the token
// endpoint that the OneDrive SDK's stand-in (stubs/src/com/onedrive/sdk) calls once the user has given
// an account on its sign-in screen, and again with the stored refresh token. Accounts come from the
// "microsoft" section of data.json; the portal user a Microsoft account logs in is the user whose
// "microsoft" field names it (POST /auth/microsoft asks accountOf).
'use strict';

const crypto = require('crypto');

module.exports = function microsoft(data, users) {
  const accounts = new Map(data.microsoft.accounts.map((a) => [a.account.toLowerCase(), a]));
  const accessTokens = new Map();  // access token -> account
  const refreshTokens = new Map(); // refresh token -> account
  const issue = (account) => {
    const accessToken = 'EwA' + crypto.randomBytes(24).toString('hex');
    accessTokens.set(accessToken, account);
    return accessToken;
  };
  // OneDrive drives connected before, as the PUT on /auth/android/skydrive stores them
  for (const a of data.microsoft.accounts) {
    if (a.refreshToken) refreshTokens.set(a.refreshToken, a);
    const user = a.connectedBy && users.find((u) => u.UserId === a.connectedBy);
    if (user) user.links.skydrive = { classlinkid: '1', liveid: issue(a), refreshtoken: a.refreshToken };
  }

  const refusal = (error, description) => ({ status: 400, type: 'application/json',
    raw: Buffer.from(JSON.stringify({ error, error_description: description })) });

  // POST /oauth20_token.srf: grant_type "password" (username = the account given on the sign-in
  // screen) or "refresh_token"; answers the account's tokens.
  function token(ctx) {
    if (ctx.method !== 'POST' || ctx.path !== '/oauth20_token.srf') return { status: 404, raw: Buffer.from('Not Found'), type: 'text/plain' };
    const b = ctx.body;
    if (!b.client_id) return refusal('invalid_request', 'The client_id is missing.');
    let account;
    if (b.grant_type === 'password') {
      account = accounts.get(String(b.username || '').trim().toLowerCase());
      if (!account) return refusal('invalid_grant', 'That Microsoft account doesn\'t exist.');
    } else if (b.grant_type === 'refresh_token') {
      account = refreshTokens.get(b.refresh_token);
      if (!account) return refusal('invalid_grant', 'The refresh token is not valid.');
    } else {
      return refusal('unsupported_grant_type', 'Unsupported grant type.');
    }
    let refreshToken = b.refresh_token;
    if (!refreshToken) {
      refreshToken = 'M.R3_' + crypto.randomBytes(24).toString('hex');
      refreshTokens.set(refreshToken, account);
    }
    return { token_type: 'bearer', expires_in: 3600, scope: b.scope || '', access_token: issue(account),
      refresh_token: refreshToken, user_id: account.account };
  }

  return {
    hosts: ['login.live.com'],
    handle: token,
    accountOf: (accessToken) => (accessTokens.get(accessToken) || {}).account
  };
};
