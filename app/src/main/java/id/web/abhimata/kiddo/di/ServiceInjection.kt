package id.web.abhimata.kiddo.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import id.web.abhimata.kiddo.service.KiddoFirebaseMessagingService_GeneratedInjector

/** Makes the singleton component implement the checked-in injector of the messaging service. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ServiceInjection : KiddoFirebaseMessagingService_GeneratedInjector
