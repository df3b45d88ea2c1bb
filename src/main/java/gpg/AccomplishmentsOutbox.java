package gpg;

/**
 * Achievements and scores waiting to be pushed once the player is signed in; nothing is queued
 * yet, as GPGManager sends each one at once.
 */
class AccomplishmentsOutbox {
}
