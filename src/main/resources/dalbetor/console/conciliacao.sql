-- Schema of the payment reconciliation and promotion report of dalbetor.common.DalbeTorUtil*
-- (ConciliacaoRealizadoProcessar, ConciliacaoAjusteProcessar, RelatorioPromocionalGerar), reached
-- through the table handles of dalbetor.console.graphic.DalbeTor: the tables of modulo.conta.*,
-- modulo.apoio.SITUACAO_PARCELA and modulo.valor.* with only the columns the code reads and writes.
-- Database: MariaDB. The code's SQL is Oracle style; its connection runs in sql_mode ORACLE (dual,
-- decode, SEQUENCE.currval), and to_date is defined below. The views of the transactions
-- (VALOR_LOJA_TRANSACAO_V545, VALOR_LOJA_REDE_V8, valor_loja_transacao_bits_v0) are plain tables here.
-- Re-running this file drops and makes everything anew. Statements end with ";" at the end of a line.
-- It runs in MariaDB's default sql_mode and leaves the session in the ORACLE one.

set sql_mode = default;

drop view if exists CONTA_LANCAMENTO_PARCELA_VDOC;
drop table if exists CONTA, CONTA_DOCUMENTO, CONTA_LANCAMENTO, CONTA_LANCAMENTO_PARCELA, CONTA_PARCELA_AJUSTE, SITUACAO_PARCELA,
	VALOR_LOJA_TRANSACAO_V545, VALOR_LOJA_REDE_V8, valor_loja_transacao_bits_v0;
drop sequence if exists CONTA_SEQUENCIA;
drop sequence if exists CONTA_LANCAMENTO_SEQUENCIA;

-- Oracle's to_date(text, format) for the formats made of yyyy, mm, dd, hh24, mi and ss
create or replace function to_date(as_texto varchar(30), as_formato varchar(30)) returns datetime deterministic
	return str_to_date(as_texto, replace(replace(replace(replace(replace(replace(upper(as_formato),
		'YYYY', '%Y'), 'MM', '%m'), 'DD', '%d'), 'HH24', '%H'), 'MI', '%i'), 'SS', '%s'));

create sequence CONTA_SEQUENCIA;

-- A new entry takes the next number; its installments (inserted next, without one) take the same
-- number, the session's CONTA_LANCAMENTO_SEQUENCIA.currval that the documents use too.
create sequence CONTA_LANCAMENTO_SEQUENCIA;

-- Account tree: an account (Conta, Conta_Sequencia) under its superior one (the store's account is
-- named establishment + store; the network's account is named as the network).
create table CONTA (
	Conta				varchar(60),
	Conta_Sequencia			decimal(10)	default next value for CONTA_SEQUENCIA,
	Tipo				varchar(30),
	Conta_Superior			varchar(60),
	Conta_Superior_Sequencia	decimal(10),
	Conta_Superior_Tipo		varchar(30),
	Conta_Principal			varchar(60),
	Conta_Principal_Tipo		varchar(30),
	Descricao			varchar(400),
	Entidade_Codigo			varchar(30)
);

create table CONTA_LANCAMENTO (
	Conta				varchar(60),
	Conta_Sequencia			decimal(10),
	Lancamento_Sequencia		decimal(10)	default next value for CONTA_LANCAMENTO_SEQUENCIA,
	Data				datetime,
	Historico			varchar(400),
	Parcela_Quantidade		decimal(3),
	Moeda				varchar(5)
);

create table CONTA_LANCAMENTO_PARCELA (
	Conta				varchar(60),
	Conta_Sequencia			decimal(10),
	Lancamento_Sequencia		decimal(10)	default previous value for CONTA_LANCAMENTO_SEQUENCIA,
	Parcela				decimal(3),
	Previsto_Data			datetime,
	Previsto_Valor			decimal(15,2),
	Realizado_Data			datetime,
	Realizado_Valor			decimal(15,2),
	Situacao_Parcela		varchar(60)
);

-- A document of an entry (Conta, Conta_Sequencia, Lancamento_Sequencia) or of an installment
-- (Parcela_Conta, Parcela_Conta_Sequencia, Parcela_Lancamento_Sequencia, Parcela).
create table CONTA_DOCUMENTO (
	Conta				varchar(60),
	Conta_Sequencia			decimal(10),
	Lancamento_Sequencia		decimal(10),
	Parcela				decimal(3),
	Parcela_Conta			varchar(60),
	Parcela_Conta_Sequencia		decimal(10),
	Parcela_Lancamento_Sequencia	decimal(10),
	Tipo_Documento			varchar(60),
	Documento			varchar(200)
);

-- The installments with the documents of their entry.
create view CONTA_LANCAMENTO_PARCELA_VDOC as
	select		P.Conta, P.Conta_Sequencia, P.Lancamento_Sequencia, P.Parcela, P.Previsto_Valor, P.Realizado_Data, P.Realizado_Valor,
			D.Tipo_Documento, D.Documento
	from		CONTA_LANCAMENTO_PARCELA P
	join		CONTA_DOCUMENTO D	on	D.Conta = P.Conta and D.Conta_Sequencia = P.Conta_Sequencia and D.Lancamento_Sequencia = P.Lancamento_Sequencia;

create table CONTA_PARCELA_AJUSTE (
	Conta				varchar(60),
	Conta_Sequencia			decimal(10),
	Lancamento_Sequencia		decimal(10),
	Parcela				decimal(3),
	Sequencia			decimal(10),
	Valor				decimal(15,2)
);

-- No unique key: the code takes Oracle's unique-key error (code 1) on a situation already there as
-- "already there", which MariaDB would report with another code; so each situation is inserted again.
create table SITUACAO_PARCELA (
	Situacao_Parcela		varchar(60),
	Descricao			varchar(200)
);

-- The network's transactions with their establishment and store.
create table VALOR_LOJA_TRANSACAO_V545 (
	Estabelecimento			varchar(30),
	Loja				varchar(30),
	Rede				varchar(30),
	Transacao_Identificacao		decimal(15),
	Transacao_Nsu			decimal(10),
	Transacao_Nsu_Rede		decimal(12)
);

-- The identification of each store in each network.
create table VALOR_LOJA_REDE_V8 (
	Estabelecimento			varchar(30),
	Loja				varchar(30),
	Rede				varchar(30),
	Identificacao			varchar(30)
);

-- The messages of the transactions with bits 4 (value, BCD), 54 and 57 (promotion).
create table valor_loja_transacao_bits_v0 (
	Transacao_Identificacao		decimal(15),
	Data_Hora			datetime,
	Estabelecimento			varchar(30),
	Loja				varchar(30),
	Terminal			varchar(30),
	Transacao_Nsu			decimal(10),
	Mensagem			decimal(4),
	B004				blob,
	B054				blob,
	B057				blob
);

set sql_mode = 'ORACLE';
